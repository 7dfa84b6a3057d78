/*
 * Checks that an "update_patch" broadcast shows the patch-success toast while a GodModeActivity
 * screen is alive, and shows no toast once that screen is destroyed. The stub server is shut down
 * in a finally block, so it is stopped even when an assertion fails.
 */
package com.zenvenia.live.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.zenvenia.live.TestSupport;
import com.zenvenia.live.ui.activity.god.GodModeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityReceiverTest {

    @Test
    public void thePatchBroadcastReachesTheOpenDebugScreenOnly() throws Exception {
        StubServer server = TestSupport.startServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            TestSupport.startAppAndLoadConfig();
            TestSupport.login("13800000000", "2580");
            ActivityController<GodModeActivity> screen = Robolectric.buildActivity(GodModeActivity.class, GodModeActivity.Companion.createIntent(app)).setup();
            app.sendBroadcast(new Intent("update_patch"));
            assertEquals("补丁拉取成功", TestSupport.latestToastText());

            // The screen is destroyed before ShadowToast is reset, so any toast seen after this
            // point can only come from the second broadcast.
            screen.pause().stop().destroy();
            ShadowToast.reset();
            app.sendBroadcast(new Intent("update_patch"));
            // Waiting 100 ms gives asynchronous work time to post a toast, so the null check below
            // cannot pass just because it ran too early.
            TestSupport.settle(100);
            assertNull(ShadowToast.getLatestToast());
        } finally {
            server.shutdown();
        }
    }
}
