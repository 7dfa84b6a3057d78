package com.zenvenia.live.ui.activity.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvenia.live.TestSupport;
import com.zenvenia.live.ui.activity.course.course.CourseActivity;
import com.zenvenia.live.ui.activity.equipment.EquipmentInspectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fendefen.student.app.mobile.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.startAppAndLoadConfig();
        TestSupport.login("13800000000", "2580");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void homeAvatarOpensCenterShowingNewVersion() {
        server.state().latestVersion = "9.0.0";
        Application app = RuntimeEnvironment.getApplication();
        CourseActivity home = Robolectric.buildActivity(CourseActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.course_user_info).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), next.getComponent().getClassName());

        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class, next).setup().get();
        RecyclerView list = center.findViewById(R.id.recycler);
        String newVersion = center.getString(R.string.has_new_version);
        assertTrue(TestSupport.settleUntil(() -> {
            try {
                TestSupport.rowWithText(list, newVersion);
                return true;
            } catch (AssertionError e) {
                return false;
            }
        }, 10000));
        TestSupport.rowWithText(list, center.getString(R.string.equipment_inspection)).performClick();
        assertEquals(EquipmentInspectionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
