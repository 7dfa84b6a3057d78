package com.zenvenia.live.ui.activity;

import static com.zenvenia.live.TestSupport.app;
import static com.zenvenia.live.TestSupport.byId;
import static com.zenvenia.live.TestSupport.nextStarted;
import static com.zenvenia.live.TestSupport.settle;
import static com.zenvenia.live.TestSupport.settleUntil;
import static com.zenvenia.live.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixnobex.baselibrary.utils.Md5Utils;
import com.zenvenia.live.TestSupport;
import com.zenvenia.live.ui.activity.course.course.CourseActivity;
import com.zenvenia.live.ui.activity.login.ForgetPwdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.loadConfig(server);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Forgot password: the SMS code is checked, the new password is stored by the server and logs in. */
    @Test
    public void forgottenPasswordIsResetAndLogsIn() throws Exception {
        Intent intent = new Intent(app(), ForgetPwdActivity.class).putExtra("phonenum", "13800000000");
        ForgetPwdActivity forget = TestSupport.start(ForgetPwdActivity.class, intent).get();
        byId(forget, "btn_get_verify_code").performClick();
        assertTrue(settleUntil(5000, () -> server.state().lastSms("13800000000") != null));
        type(byId(forget, "verify_code_et"), server.state().lastSms("13800000000"));
        byId(forget, "login_next_btn").performClick();
        Intent resetIntent = nextStarted(5000);
        assertEquals(PasswordResetActivity.class.getName(), resetIntent.getComponent().getClassName());

        PasswordResetActivity reset = TestSupport.start(PasswordResetActivity.class, resetIntent).get();
        type(byId(reset, "login_et"), "2468");
        byId(reset, "login_next_btn").performClick();
        Intent next = nextStarted(5000);
        assertEquals(CourseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Md5Utils.md5("2468"), server.state().userByPhone("13800000000").pwdMd5);
    }

    /** The first-login reset (no code): four characters, never the phone's last four digits. */
    @Test
    public void newPasswordRules() throws Exception {
        TestSupport.login("13700000000", "0000");
        Intent intent = new Intent(app(), PasswordResetActivity.class)
                .putExtra("phonenum", "13700000000").putExtra("verifycode", "");
        PasswordResetActivity reset = TestSupport.start(PasswordResetActivity.class, intent).get();
        type(byId(reset, "login_et"), "000");
        assertFalse(byId(reset, "login_next_btn").isEnabled());
        type(byId(reset, "login_et"), "0000");
        byId(reset, "login_next_btn").performClick();
        settle(200);
        assertTrue(TestSupport.toast().contains("密码不可与手机号后4位相同"));

        type(byId(reset, "login_et"), "1234");
        byId(reset, "login_next_btn").performClick();
        Intent next = nextStarted(5000);
        assertEquals(CourseActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(server.state().userByPhone("13700000000").firstLogin);
    }
}
