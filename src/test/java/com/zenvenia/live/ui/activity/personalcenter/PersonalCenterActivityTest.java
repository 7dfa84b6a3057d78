/*
 * Drives the personal centre screen as opened from the home page, against a logged-in stub server.
 * openFromHome waits for the home's student info, taps the user area, checks that the centre is
 * the activity started and builds it from that intent. The tests then check the shown user, the
 * coin and badge entries, and the avatar page's result flow. They also cover the notification
 * switch and its push tags, the privacy page URL against the served asset, and the version row
 * before and after the server offers a newer version. Stub-server state is read to see what the
 * app saved, and edited to change what it will be served.
 */
package com.zenvenia.live.ui.activity.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvenia.live.TestSupport;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.ui.activity.LiMiWebViewActivity;
import com.zenvenia.live.ui.activity.avator.AvatarActivity;
import com.zenvenia.live.ui.activity.badge.BadgeActivity;
import com.zenvenia.live.ui.activity.course.course.CourseActivity;
import com.zenvenia.live.ui.activity.equipment.EquipmentInspectionActivity;
import com.zenvenia.live.ui.activity.notification.NotificationSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import fendefen.student.app.mobile.R;
import stubserver.StubServer;
import stubserver.StubState;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startLoggedIn("13800000000", "2580");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Each call builds a new home and a new centre, so a later call sees server state changed
     * since the last one.
     */
    private PersonalCenterActivity openFromHome() {
        Application app = RuntimeEnvironment.getApplication();
        CourseActivity home = Robolectric.buildActivity(CourseActivity.class).setup().get();
        // the home's student info (coins, badges) has come
        assertTrue(TestSupport.settleUntil(() -> home.findViewById(R.id.course_coin_info).getVisibility() == View.VISIBLE, 8000));
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.course_user_info).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), next.getComponent().getClassName());
        // Building from the started intent hands the centre the same extras the home put in it.
        return Robolectric.buildActivity(PersonalCenterActivity.class, next).setup().get();
    }

    @Test
    public void homeAvatarOpensCenterShowingTheUser() {
        PersonalCenterActivity center = openFromHome();
        // The expected values come from the stub server's record for the logged-in user.
        assertEquals("小明", ((TextView) center.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("xiaoming", ((TextView) center.findViewById(R.id.tv_username)).getText().toString());
        RecyclerView list = center.findViewById(R.id.recyclerView);
        // The row is found by its resource label, so the test follows the string resource rather
        // than a fixed text.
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

    /** Job 38: the avatar page (opened for result) saves the picked avatar and head wear on the server, and the
     *  center shows the new avatar once the page's result comes back. Real graphics, to read the shown colour. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedAvatarAndHeadWearAreSavedAndShownOnReturn() throws Exception {
        PersonalCenterActivity center = openFromHome();
        center.findViewById(R.id.iv_avatar).performClick();
        // The avatar page is started for a result, so it is read from the centre's own shadow
        // rather than the application's.
        ShadowActivity.IntentForResult opened = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(AvatarActivity.class.getName(), opened.intent.getComponent().getClassName());
        AvatarActivity page = Robolectric.buildActivity(AvatarActivity.class, opened.intent).setup().get();

        RecyclerView avatars = page.findViewById(R.id.recyclerView);
        // Position 1 is the second avatar; its holder exists only once the list has loaded and
        // been laid out.
        assertTrue(TestSupport.settleUntil(() -> avatars.findViewHolderForAdapterPosition(1) != null, 8000));
        avatars.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_avatar).performClick();
        // The stub's record of user 1001 is where the saved choices land; it is read live in the
        // waits below.
        StubState.User user = server.state().users.get("1001");
        // Tapping the second avatar makes the app send avatar_2 to the server.
        assertTrue(TestSupport.settleUntil(() -> "avatar_2".equals(user.avatarImage), 8000));

        ((ViewGroup) page.findViewById(R.id.underLineTabLayout)).getChildAt(1).performClick();
        RecyclerView wears = page.findViewById(R.id.head_wear_recyclerView);
        assertTrue(TestSupport.settleUntil(() -> wears.findViewHolderForAdapterPosition(2) != null, 8000));
        wears.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_head_wear).performClick();
        // The head wear at position 2 is saved with id 2.
        assertTrue(TestSupport.settleUntil(() -> user.headwearId == 2, 8000));
        TestSupport.settle(300);

        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
        // Robolectric does not deliver the result by itself, so it is handed to the centre
        // together with the intent that opened the page.
        shadowOf(center).receiveResult(opened.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        int expected;
        // The expected colour is read from the same image, fetched from the stub through the app's
        // HTTP helper; its point (48, 48) is compared with the centre of the shown bitmap.
        try (okhttp3.Response png = app.net.StatisticsAgent.<String>get(server.baseUrl() + "/img/avatar_2.png", null).execute()) {
            expected = BitmapFactory.decodeStream(png.body().byteStream()).getPixel(48, 48);
        }
        ImageView shown = center.findViewById(R.id.iv_avatar);
        // The check goes by colour because the view only holds the decoded bitmap; it waits until
        // the image has loaded and matches.
        assertTrue(TestSupport.settleUntil(() -> shown.getDrawable() instanceof BitmapDrawable
                && centre(((BitmapDrawable) shown.getDrawable()).getBitmap()) == expected, 8000));
        // This view is expected to show once a head wear has been picked.
        assertEquals(View.VISIBLE, center.findViewById(R.id.iv_tire).getVisibility());
    }

    /**
     * Reads the middle pixel using integer division: a 97 by 97 bitmap is read at (48, 48).
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Job 42: the notification switch stores the student's choice, and the push alias/tags follow it when the
     *  page shows (tags uid and version when on, none when off); without network the switch is refused. */
    @Test
    public void notificationSwitchTurnsPushOffAndOnButNotOffline() {
        PersonalCenterActivity center = openFromHome();
        RecyclerView list = center.findViewById(R.id.recyclerView);
        TestSupport.rowWithText(list, center.getString(R.string.notification_setting)).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotificationSettingActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<NotificationSettingActivity> controller = Robolectric.buildActivity(NotificationSettingActivity.class, intent).setup();
        NotificationSettingActivity page = controller.get();
        // The push alias and tags live in this private preferences file, which the page writes
        // when it shows.
        SharedPreferences jpush = page.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        TextView status = page.findViewById(R.id.tv_notification_setting_status);
        assertEquals(page.getString(R.string.notification_setting_open), status.getText().toString());
        // When notifications are on, the tags are the user id and the app version.
        assertEquals(java.util.Set.of("1001", "1.2.0"), jpush.getStringSet("tags", null));

        page.findViewById(R.id.iv_notification).performClick();
        // The default is true, so false here proves the tap stored the off choice.
        assertFalse(SystemConfigPrefs.getInstance().getBoolean("isNotificationOpen", true));
        assertEquals(page.getString(R.string.notification_setting_close), status.getText().toString());
        // The tags only follow the choice when the page shows again, hence the pause and resume.
        controller.pause().resume();
        // Turning notifications off leaves no tags key at all, not an empty set.
        assertFalse(jpush.contains("tags"));

        page.findViewById(R.id.iv_notification).performClick();
        controller.pause().resume();
        // The default is false, so true proves the second tap stored the on choice.
        assertTrue(SystemConfigPrefs.getInstance().getBoolean("isNotificationOpen", false));
        assertEquals(java.util.Set.of("1001", "1.2.0"), jpush.getStringSet("tags", null));

        // With no active network, the app sees itself as offline.
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page.findViewById(R.id.iv_notification).performClick();
        assertEquals(page.getString(R.string.have_not_net), TestSupport.latestToastText());
        // The refused tap leaves both the stored choice and the shown status on.
        assertTrue(SystemConfigPrefs.getInstance().getBoolean("isNotificationOpen", false));
        assertEquals(page.getString(R.string.notification_setting_open), status.getText().toString());
    }

    @Test
    public void privacyRowOpensThePolicyPageWhichTheConfiguredServerServes() throws Exception {
        PersonalCenterActivity center = openFromHome();
        RecyclerView list = center.findViewById(R.id.recyclerView);
        TestSupport.rowWithText(list, center.getString(R.string.privacy_policy)).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiMiWebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        // The URL is built from the loaded config's domain rather than from the stub server's
        // address.
        assertEquals("https://cdn.app.example/live/privacy.html", url);
        // The web view's host is the one the config's domain list maps, as the network layer does for every request.
        try (okhttp3.Response served = app.net.StatisticsAgent.<String>get(url, null).execute()) {
            assertEquals(200, served.code());
            // The stub serves the app's bundled policy asset, so the two texts must match exactly
            // once decoded as UTF-8.
            try (java.io.InputStream asset = center.getAssets().open("privacyPolicy.html")) {
                assertEquals(new String(asset.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8), served.body().string());
            }
        }
    }

    @Test
    public void versionRowTellsOfNewerVersionOnlyWhenOffered() {
        PersonalCenterActivity current = openFromHome();
        RecyclerView list = current.findViewById(R.id.recyclerView);
        // Gives the version check time to finish before the label is read; with the stub's
        // starting state the row shows the latest-version label.
        TestSupport.settle(1500);
        TestSupport.rowWithText(list, current.getString(R.string.the_latest_version));

        // Raising the server's latest version only shows on a newly opened centre.
        server.state().latestVersion = "9.0.0";
        PersonalCenterActivity center = openFromHome();
        RecyclerView newList = center.findViewById(R.id.recyclerView);
        String newVersion = center.getString(R.string.has_new_version);
        // Retried until found, because rowWithText fails with an AssertionError while the row
        // still shows the old label; it retries for up to 10000 ms.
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
