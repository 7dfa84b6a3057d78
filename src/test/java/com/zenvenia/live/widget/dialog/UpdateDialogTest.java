package com.zenvenia.live.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.ixnobex.baselibrary.utils.ApkInstaller;
import com.zenvenia.live.TestSupport;
import com.zenvenia.live.ui.activity.course.course.CourseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import fendefen.student.app.mobile.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startLoggedIn("13800000000", "2580");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private UpdateDialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof UpdateDialog && d.isShowing()) return (UpdateDialog) d;
        }
        return null;
    }

    @Test
    public void homeShowsUpdateDialogWhenServerOffersNewerVersionAndDownloadsItsApk() throws Exception {
        // What the runner's `server /debug/version {"latest":"9.0.0"}` sends.
        okhttp3.Request offer = new okhttp3.Request.Builder().url(server.baseUrl() + "/debug/version")
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), "{\"latest\":\"9.0.0\"}")).build();
        new okhttp3.OkHttpClient().newCall(offer).execute().close();
        Robolectric.buildActivity(CourseActivity.class).setup();
        assertTrue(TestSupport.settleUntil(() -> updateDialog() != null, 10000));
        UpdateDialog dialog = updateDialog();
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.tv_find_version)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_version)).getText().toString().contains("9.0.0"));
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());

        dialog.findViewById(R.id.btn_sure).performClick();
        java.io.File apk = new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDir("upgrade_apk"), ApkInstaller.apkFileName);
        assertTrue(TestSupport.settleUntil(() -> apk.length() > 0 && !(ShadowDialog.getLatestDialog() instanceof DownloadDialog
                && ShadowDialog.getLatestDialog().isShowing()), 10000));
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(apk)) {
            assertTrue(zip.size() > 0);
        }
    }

    @Test
    public void homeShowsNoUpdateDialogForTheCurrentVersion() {
        Robolectric.buildActivity(CourseActivity.class).setup();
        TestSupport.settleUntil(() -> server.state().accessLog.toString().contains("/400008"), 10000);
        TestSupport.settle(1000);
        assertFalse(updateDialog() != null);
    }
}
