/*
 * Tests ForgetPwdActivity against the stub server, with the privacy agreement accepted and the app
 * config loaded before each test. One test runs a verify-code login: request a code, see the
 * button count down, type the code the server recorded, and land on CourseActivity as the account
 * the server logged in. The other walks the input checks in order: login with no code, a number
 * with a bad first digit, a number the server does not know, and a wrong code. Each check reads
 * the toast or dialog that the page raises.
 */
package com.zenvenia.live.ui.activity.login;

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
public class ForgetPwdActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The flag is stored before startAppAndLoadConfig, so the app starts with the privacy
        // agreement already accepted.
        SystemConfigPrefs.getInstance().putBoolean("is_agree_privacy_protocol", true);
        TestSupport.startAppAndLoadConfig();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Verify-code login, as the password page's dialog opens it: the server issues a code, the code logs in. */
    @Test
    public void smsCodeLoginOpensCourseHome() {
        // phonenum prefills the number and verify_login selects the code-login mode, as the
        // password page's dialog passes them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPwdActivity.class).putExtra("phonenum", "13900000000").putExtra("verify_login", true);
        ForgetPwdActivity page = Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();
        page.findViewById(R.id.btn_get_verify_code).performClick();
        // Waits up to 5 s for the stub to record an SMS code for this number.
        assertTrue(TestSupport.settleUntil(() -> server.state().lastSms("13900000000") != null, 5000));
        TestSupport.settle(300);
        // Once the code is sent, the button is disabled and shows a countdown whose text ends in
        // "s".
        assertFalse(page.findViewById(R.id.btn_get_verify_code).isEnabled());
        assertTrue(((TextView) page.findViewById(R.id.btn_get_verify_code)).getText().toString().endsWith("s"));

        ((TextView) page.findViewById(R.id.verify_code_et)).setText(server.state().lastSms("13900000000"));
        page.findViewById(R.id.login_next_btn).performClick();
        Intent next = TestSupport.nextStarted(5000);
        assertEquals(CourseActivity.class.getName(), next.getComponent().getClassName());
        // The stub's last login must be uid 1002, the account behind 13900000000.
        assertEquals("1002", server.state().lastLoginUid);
    }

    @Test
    public void phoneAndCodeChecks() {
        ForgetPwdActivity page = Robolectric.buildActivity(ForgetPwdActivity.class, new Intent(RuntimeEnvironment.getApplication(), ForgetPwdActivity.class)).setup().get();
        ((TextView) page.findViewById(R.id.login_et)).setText("13800000000");
        page.findViewById(R.id.login_next_btn).performClick();
        TestSupport.settle(200);
        // The number is full but no code was typed, and the asserted toast is the one the page
        // shows in that case.
        assertTrue(TestSupport.latestToastText().contains("手机号不能为空"));

        ((TextView) page.findViewById(R.id.login_et)).setText("23800000000");
        page.findViewById(R.id.btn_get_verify_code).performClick();
        TestSupport.settle(200);
        assertTrue(TestSupport.latestDialogText(), TestSupport.latestDialogText().contains("手机号格式错误"));

        ((TextView) page.findViewById(R.id.login_et)).setText("13600000000");
        page.findViewById(R.id.btn_get_verify_code).performClick();
        // The wait's result is not asserted here; the next line fails with the dialog text if the
        // wait timed out.
        TestSupport.settleUntil(() -> TestSupport.latestDialogText().contains("未注册"), 3000);
        assertTrue(TestSupport.latestDialogText(), TestSupport.latestDialogText().contains("未注册"));

        ((TextView) page.findViewById(R.id.login_et)).setText("13800000000");
        ((TextView) page.findViewById(R.id.verify_code_et)).setText("9999");
        page.findViewById(R.id.login_next_btn).performClick();
        TestSupport.settleUntil(() -> TestSupport.latestDialogText().contains("验证码"), 3000);
        assertTrue(TestSupport.latestDialogText(), TestSupport.latestDialogText().contains("验证码"));

    }
}
