/*
 * Robolectric tests of the home screen's update prompt against a stub server that is started and
 * logged in before each test and shut down after it. Each test posts a version offer to the
 * server, builds the home activity, and waits through TestSupport's settle helpers for an
 * UpdateDialog among the dialogs Robolectric records as shown. The tests cover a forced update
 * whose APK is downloaded, no offer followed by an optional one, and a hot-fix patch that is
 * loaded once and then not queried again.
 */
package com.zenvenia.live.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.ixnobex.baselibrary.utils.ApkInstaller;
import com.zenvenia.live.SophixStubApplication;
import com.zenvenia.live.TestSupport;
import com.zenvenia.live.ui.activity.course.course.CourseActivity;
import com.zenvenia.live.ui.activity.god.GodModeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import fendefen.student.app.mobile.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, so offers and the access log start fresh in each test.
        server = TestSupport.startLoggedIn("13800000000", "2580");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Returns the first UpdateDialog still showing, or null; dialogs dismissed earlier stay in
     * Robolectric's list, hence the isShowing check.
     */
    private UpdateDialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof UpdateDialog && d.isShowing()) return (UpdateDialog) d;
        }
        return null;
    }

    /** What the runner's `server /debug/version {...}` sends. */
    /** What the server was asked, read under its lock: requests are logged on the server's threads. */
    private String served() {
        synchronized (server.state()) {
            return server.state().accessLog.toString();
        }
    }

    /**
     * Posts the offer synchronously, so it is in place before the home activity is built; the
     * response is closed unread.
     */
    private void offer(String json) throws Exception {
        okhttp3.Request offer = new okhttp3.Request.Builder().url(server.baseUrl() + "/debug/version")
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json)).build();
        new okhttp3.OkHttpClient().newCall(offer).execute().close();
    }

    /** A forced update (sub_type "1") has only 立即更新; its APK comes, and back from the installer it is asked again. */
    @Test
    public void homeShowsUpdateDialogWhenServerOffersNewerVersionAndDownloadsItsApk() throws Exception {
        offer("{\"latest\":\"9.0.0\",\"forced\":true,\"sub_type\":\"1\"}");
        ActivityController<CourseActivity> home = Robolectric.buildActivity(CourseActivity.class).setup();
        // The home's version check runs on its own after setup; assertTrue fails if the dialog has
        // not appeared within the limit.
        assertTrue(TestSupport.settleUntil(() -> updateDialog() != null, 10000));
        UpdateDialog dialog = updateDialog();
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.tv_find_version)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_version)).getText().toString().contains("9.0.0"));
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertFalse(dialog.findViewById(R.id.btn_cancle).isShown());

        dialog.findViewById(R.id.btn_force_update).performClick();
        // The download is expected in the app's external files folder upgrade_apk, under the
        // installer's fixed file name.
        java.io.File apk = new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDir("upgrade_apk"), ApkInstaller.apkFileName);
        // Done once the file has bytes and the latest dialog is no longer a showing
        // DownloadDialog, that is, once the download has finished.
        assertTrue(TestSupport.settleUntil(() -> apk.length() > 0 && !(ShadowDialog.getLatestDialog() instanceof DownloadDialog
                && ShadowDialog.getLatestDialog().isShowing()), 10000));
        // Reading it as a ZIP with entries shows that a whole APK arrived, not an empty or error
        // body.
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(apk)) {
            assertTrue(zip.size() > 0);
        }
        assertTrue(ApkInstaller.installing);
        // Pausing and resuming the home stands for coming back from the installer; a new dialog
        // instance, not the first one, must appear.
        home.pause().resume();
        assertTrue(TestSupport.settleUntil(() -> updateDialog() != null && updateDialog() != dialog, 5000));
    }

    /** No offer for the current version; an update not forced may wait (以后再说). */
    @Test
    public void homeShowsNoUpdateDialogForTheCurrentVersionAndAnOptionalOneCanWait() throws Exception {
        Robolectric.buildActivity(CourseActivity.class).setup();
        // The path /400008 in the access log shows the home's requests have gone out; the extra
        // settle leaves time for any dialog to appear before the check.
        TestSupport.settleUntil(() -> served().contains("/400008"), 10000);
        TestSupport.settle(1000);
        assertFalse(updateDialog() != null);

        // Without forced or sub_type the offer is optional.
        offer("{\"latest\":\"9.1.0\"}");
        Robolectric.buildActivity(CourseActivity.class).setup();
        assertTrue(TestSupport.settleUntil(() -> updateDialog() != null, 10000));
        TextView later = updateDialog().findViewById(R.id.btn_cancle);
        assertTrue(later.isShown());
        assertEquals("以后再说", later.getText().toString());
        later.performClick();
        assertFalse(updateDialog() != null);
    }

    /** A hot-fix patch (sub_type "2"): offered, the home prompts for it and loads it (god mode's row shows its version);
     *  the app's patch as new as the one on offer, the home's check asks for none (no patch query). */
    @Test
    public void aPatchOnOfferIsPromptedUntilTheAppHasIt() throws Exception {
        offer("{\"latest\":\"9.2.0\",\"sub_type\":\"2\"}");
        server.state().patchVersion = 3;
        Robolectric.buildActivity(CourseActivity.class).setup();
        assertTrue(TestSupport.settleUntil(() -> updateDialog() != null && SophixStubApplication.getPatchVersion() == 3, 10000));
        updateDialog().findViewById(R.id.btn_cancle).performClick();
        GodModeActivity god = Robolectric.buildActivity(GodModeActivity.class, GodModeActivity.Companion.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Looks in god mode's list for a row showing the loaded patch version 3.
        TestSupport.rowWithText(god.findViewById(R.id.rv_god_mode), "3");

        // Cleared under the same lock that served() reads with, so only the second home's requests
        // are checked.
        synchronized (server.state()) {
            server.state().accessLog.clear();
        }
        Robolectric.buildActivity(CourseActivity.class).setup();
        TestSupport.settleUntil(() -> served().contains("/400008"), 10000);
        TestSupport.settle(1000);
        assertFalse(served().contains("/hotfix/query"));
    }
}
