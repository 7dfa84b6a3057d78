/*
 * Checks logging out from the personal centre. Setup stores privacy consent, starts the app with
 * its config and logs in step by step. The test then builds the centre directly, confirms the exit
 * dialog, and expects the login screen to start with the phone number, a cleared task and no saved
 * user info.
 */
package com.zenvenia.live.ui.activity.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.TextUtils;

import com.zenvenia.live.TestSupport;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.cache.ConfigPrefs;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.ui.activity.login.LoginActivity;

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
public class PersonalCenterLogoutTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Stored before the app starts so that the start runs with consent already given.
        SystemConfigPrefs.getInstance().putBoolean("is_agree_privacy_protocol", true);
        TestSupport.startAppAndLoadConfig();
        TestSupport.login("13800000000", "2580");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Logout: confirm in the dialog, the saved login is cleared and the login screen opens with the phone. */
    @Test
    public void logoutConfirmedReturnsToLogin() {
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        TestSupport.settle(300);
        center.findViewById(R.id.bt_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();

        // Waits up to 2000 ms for the next started activity.
        Intent toLogin = TestSupport.nextStarted(2000);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("13800000000", toLogin.getStringExtra("phoneNumber"));
        // CLEAR_TASK means the centre and the screens below it are gone once login shows.
        assertTrue((toLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(TextUtils.isEmpty(ConfigPrefs.getInstance().getString("user_info", "")));
    }
}
