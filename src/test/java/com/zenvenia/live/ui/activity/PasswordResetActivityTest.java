/*
 * Checks the first-login password reset, opened with an empty verify code. A new password that is
 * too short keeps the next button disabled. One equal to the phone's last four digits is refused
 * with a toast after the click. A valid one moves on to CourseActivity, and the stub server clears
 * the user's first-login flag.
 */
package com.zenvenia.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zenvenia.live.TestSupport;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.ui.activity.course.course.CourseActivity;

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
public class PasswordResetActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        SystemConfigPrefs.getInstance().putBoolean("is_agree_privacy_protocol", true);
        TestSupport.startAppAndLoadConfig();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The first-login reset (no code): four characters, never the phone's last four digits. */
    @Test
    public void newPasswordRules() throws Exception {
        TestSupport.login("13700000000", "0000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordResetActivity.class)
                .putExtra("phonenum", "13700000000").putExtra("verifycode", "");
        PasswordResetActivity reset = Robolectric.buildActivity(PasswordResetActivity.class, intent).setup().get();
        ((TextView) reset.findViewById(R.id.login_et)).setText("000");
        assertFalse(reset.findViewById(R.id.login_next_btn).isEnabled());
        ((TextView) reset.findViewById(R.id.login_et)).setText("0000");
        reset.findViewById(R.id.login_next_btn).performClick();
        TestSupport.settle(200);
        assertTrue(TestSupport.latestToastText().contains("密码不可与手机号后4位相同"));

        ((TextView) reset.findViewById(R.id.login_et)).setText("1234");
        reset.findViewById(R.id.login_next_btn).performClick();
        Intent next = TestSupport.nextStarted(5000);
        assertEquals(CourseActivity.class.getName(), next.getComponent().getClassName());
        // The server-side flag proves the reset reached the stub server, not just the next screen.
        assertFalse(server.state().userByPhone("13700000000").firstLogin);
    }
}
