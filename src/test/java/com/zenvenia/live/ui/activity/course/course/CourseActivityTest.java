package com.zenvenia.live.ui.activity.course.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.TestSupport;
import com.zenvenia.live.ui.activity.lesson.LessonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
        TestSupport.startAppAndLoadConfig();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private CourseActivity open(String phone, String password) throws Exception {
        // The SDKs (push among them) start once the privacy policy is agreed to, as on the splash.
        LiveApp.sInstance.initSdks();
        TestSupport.login(phone, password);
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class,
                new Intent(app, CourseActivity.class).putExtra("guid_type", "0")).setup().get();
        RecyclerView list = activity.findViewById(R.id.course_center_rv);
        TestSupport.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 8000);
        return activity;
    }

    @Test
    public void homeListsCoursesRegistersPushAndOpensLessons() throws Exception {
        CourseActivity activity = open("13800000000", "2580");
        RecyclerView list = activity.findViewById(R.id.course_center_rv);
        assertEquals(2, list.getAdapter().getItemCount());
        String registrationId = JPushInterface.getRegistrationID(app);
        assertFalse(registrationId.isEmpty());
        assertTrue(TestSupport.settleUntil(() -> registrationId.equals(server.state().users.get("1001").registrationId), 5000));

        TestSupport.rowWithText(list, "三年级数学秋季班").performClick();
        TestSupport.settle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_next_time).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        while (started != null && !LessonActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("501", started.getStringExtra("class_id"));
    }

    @Test
    public void backOnceAsksForASecondPressAndNewBadgesShowThePanel() throws Exception {
        CourseActivity activity = open("13900000000", "1357");
        assertTrue(TestSupport.settleUntil(activity::isBadgeDialogShowing, 5000));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出", TestSupport.latestToastText());
        assertFalse(activity.isFinishing());
    }
}
