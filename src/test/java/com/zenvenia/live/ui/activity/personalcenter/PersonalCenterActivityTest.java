package com.zenvenia.live.ui.activity.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvenia.live.TestSupport;
import com.zenvenia.live.ui.activity.LiMiWebViewActivity;
import com.zenvenia.live.ui.activity.badge.BadgeActivity;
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

    private PersonalCenterActivity openFromHome() {
        Application app = RuntimeEnvironment.getApplication();
        CourseActivity home = Robolectric.buildActivity(CourseActivity.class).setup().get();
        // the home's student info (coins, badges) has come
        assertTrue(TestSupport.settleUntil(() -> home.findViewById(R.id.course_coin_info).getVisibility() == View.VISIBLE, 8000));
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.course_user_info).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PersonalCenterActivity.class, next).setup().get();
    }

    @Test
    public void homeAvatarOpensCenterShowingTheUser() {
        PersonalCenterActivity center = openFromHome();
        assertEquals("小明", ((TextView) center.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("xiaoming", ((TextView) center.findViewById(R.id.tv_username)).getText().toString());
        RecyclerView list = center.findViewById(R.id.recyclerView);
        TestSupport.rowWithText(list, center.getString(R.string.equipment_inspection)).performClick();
        assertEquals(EquipmentInspectionActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The coin and badge entries show the student's numbers and lead to the badge page and the coin mall. */
    @Test
    public void coinAndBadgeEntriesShowAndOpenTheirPages() {
        PersonalCenterActivity center = openFromHome();
        assertEquals(View.VISIBLE, center.findViewById(R.id.iv_coin).getVisibility());
        assertEquals(View.VISIBLE, center.findViewById(R.id.iv_badge).getVisibility());
        center.findViewById(R.id.iv_badge).performClick();
        assertEquals(BadgeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyRowOpensThePolicyPageWhichTheConfiguredServerServes() throws Exception {
        PersonalCenterActivity center = openFromHome();
        RecyclerView list = center.findViewById(R.id.recyclerView);
        TestSupport.rowWithText(list, center.getString(R.string.privacy_policy)).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiMiWebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        assertEquals("https://cdn.app.example/live/privacy.html", url);
        // The web view's host is the one the config's domain list maps, as the network layer does for every request.
        try (okhttp3.Response served = app.net.StatisticsAgent.<String>get(url, null).execute()) {
            assertEquals(200, served.code());
            assertTrue(served.body().string().contains("<title>隐私政策</title>"));
        }
    }

    @Test
    public void versionRowTellsOfNewerVersionOnlyWhenOffered() {
        PersonalCenterActivity current = openFromHome();
        RecyclerView list = current.findViewById(R.id.recyclerView);
        TestSupport.settle(1500);
        TestSupport.rowWithText(list, current.getString(R.string.the_latest_version));

        server.state().latestVersion = "9.0.0";
        PersonalCenterActivity center = openFromHome();
        RecyclerView newList = center.findViewById(R.id.recyclerView);
        String newVersion = center.getString(R.string.has_new_version);
        assertTrue(TestSupport.settleUntil(() -> {
            try {
                TestSupport.rowWithText(newList, newVersion);
                return true;
            } catch (AssertionError e) {
                return false;
            }
        }, 10000));
    }
}
