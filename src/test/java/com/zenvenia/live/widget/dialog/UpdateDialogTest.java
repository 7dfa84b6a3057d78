package com.zenvenia.live.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.zenvenia.live.TestSupport;
import com.zenvenia.live.ui.activity.course.course.CourseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import fendefen.student.app.mobile.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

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

    private UpdateDialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof UpdateDialog && d.isShowing()) return (UpdateDialog) d;
        }
        return null;
    }

    @Test
    public void homeShowsUpdateDialogWhenServerOffersNewerVersion() {
        server.state().latestVersion = "9.0.0";
        Robolectric.buildActivity(CourseActivity.class).setup();
        assertTrue(TestSupport.settleUntil(() -> updateDialog() != null, 10000));
        UpdateDialog dialog = updateDialog();
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.tv_find_version)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_version)).getText().toString().contains("9.0.0"));
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void homeShowsNoUpdateDialogForTheCurrentVersion() {
        Robolectric.buildActivity(CourseActivity.class).setup();
        TestSupport.settleUntil(() -> server.state().accessLog.toString().contains("/400008"), 10000);
        TestSupport.settle(1000);
        assertFalse(updateDialog() != null);
    }
}
