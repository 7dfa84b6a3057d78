/*
 * Checks that a session the server stops accepting sends the user back to login. Before each test,
 * setUp starts the stub server, records the privacy agreement and then loads config, and tearDown
 * shuts the server down. The test logs in and opens a screen. It then clears that user's token on
 * the stub server and opens CourseActivity, whose requests meet the not-logged-in answer and
 * trigger the redirect.
 */
package com.zenvenia.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.TestSupport;
import com.zenvenia.live.cache.ConfigPrefs;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.ui.activity.about.LogoutActivity;
import com.zenvenia.live.ui.activity.course.course.CourseActivity;
import com.zenvenia.live.ui.activity.login.LoginActivity;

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
public class BaseActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The agreement is written before startAppAndLoadConfig, so start-up already finds it
        // recorded.
        SystemConfigPrefs.getInstance().putBoolean("is_agree_privacy_protocol", true);
        TestSupport.startAppAndLoadConfig();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** A session the server no longer accepts sends any screen back to login, with the phone prefilled and a notice. */
    @Test
    public void expiredSessionReturnsToLogin() throws Exception {
        TestSupport.login("13900000000", "1357");
        Robolectric.buildActivity(LogoutActivity.class, LogoutActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup();
        // the session expires on the server: it answers 1002 (not logged in) for that token
        server.state().users.get("1002").token = null;
        Robolectric.buildActivity(CourseActivity.class).setup();

        // This waits up to 5000 ms because the redirect follows an asynchronous server answer, not
        // the activity's setup.
        Intent toLogin = TestSupport.nextStarted(5000);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // CLEAR_TASK must be set, so back from login cannot return to the screens opened with the
        // dead session.
        assertTrue((toLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // An empty stored user_info shows that the local session was cleared as well as the server
        // one.
        assertTrue(android.text.TextUtils.isEmpty(ConfigPrefs.getInstance().getString("user_info", "")));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // Spaces are stripped before comparing, so the check holds whether or not the field
        // formats the number into groups.
        assertEquals("13900000000", ((TextView) login.findViewById(R.id.login_et)).getText().toString().replace(" ", ""));
        // The dialog text is passed as the failure message, so a failing run shows what the dialog
        // actually said.
        assertTrue(TestSupport.latestDialogText(), TestSupport.latestDialogText().contains("未登录"));
        assertEquals(0, LiveApp.sInstance.bootStage);
    }
}
