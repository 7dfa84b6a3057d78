package com.zenvenia.live.ui.activity.course.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvenia.live.TestSupport;
import com.zenvenia.live.ui.activity.lesson.LessonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import fendefen.student.app.mobile.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private CourseActivity open(String phone, String password) throws Exception {
        TestSupport.login(server, phone, password);
        JPushInterface.init(app);
        Intent intent = new Intent(app, CourseActivity.class).putExtra("guid_type", "0");
        ActivityController<CourseActivity> controller = Robolectric.buildActivity(CourseActivity.class, intent).setup();
        TestSupport.settle(3000);
        return controller.get();
    }

    @Test
    public void homeListsCoursesRegistersPushAndOpensLessons() throws Exception {
        CourseActivity activity = open("13800000000", "2580");
        RecyclerView list = activity.findViewById(R.id.course_center_rv);
        assertEquals(2, list.getAdapter().getItemCount());
        // The registration id reached the server with the home-data call, and the tags were set.
        String registrationId = JPushInterface.getRegistrationID(app);
        assertFalse(registrationId.isEmpty());
        assertEquals(registrationId, server.state().users.get("1001").registrationId);
        assertTrue(app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getStringSet("tags", null).contains("1001"));

        list.measure(0, 0);
        list.layout(0, 0, 2000, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LessonActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("501", started.getStringExtra("class_id"));
    }

    @Test
    public void backOnceAsksForASecondPress() throws Exception {
        CourseActivity activity = open("13800000000", "2580");
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newBadgesShowThePanel() throws Exception {
        CourseActivity activity = open("13900000000", "1357");
        assertTrue(activity.isBadgeDialogShowing());
    }
}
