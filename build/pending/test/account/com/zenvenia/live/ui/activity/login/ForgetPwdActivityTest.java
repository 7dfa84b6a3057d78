package com.zenvenia.live.ui.activity.login;

import static com.zenvenia.live.TestSupport.app;
import static com.zenvenia.live.TestSupport.byId;
import static com.zenvenia.live.TestSupport.nextStarted;
import static com.zenvenia.live.TestSupport.settle;
import static com.zenvenia.live.TestSupport.settleUntil;
import static com.zenvenia.live.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.zenvenia.live.TestSupport;
import com.zenvenia.live.ui.activity.course.course.CourseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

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

    /** Verify-code login, as the password page's dialog opens it: the server issues a code, the code logs in. */
    @Test
    public void smsCodeLoginOpensCourseHome() {
        Intent intent = new Intent(app(), ForgetPwdActivity.class).putExtra("phonenum", "13900000000").putExtra("verify_login", true);
        ForgetPwdActivity page = TestSupport.start(ForgetPwdActivity.class, intent).get();
        byId(page, "btn_get_verify_code").performClick();
        assertTrue(settleUntil(5000, () -> server.state().lastSms("13900000000") != null));
        settle(300);
        assertFalse(byId(page, "btn_get_verify_code").isEnabled());
        assertTrue(((TextView) byId(page, "btn_get_verify_code")).getText().toString().endsWith("s"));

        type(byId(page, "verify_code_et"), server.state().lastSms("13900000000"));
        byId(page, "login_next_btn").performClick();
        Intent next = nextStarted(5000);
        assertEquals(CourseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", server.state().lastLoginUid);
    }

    @Test
    public void phoneAndCodeChecks() {
        ForgetPwdActivity page = TestSupport.start(ForgetPwdActivity.class, new Intent(app(), ForgetPwdActivity.class)).get();
        type(byId(page, "login_et"), "13800000000");
        byId(page, "login_next_btn").performClick();
        settle(200);
        assertTrue(TestSupport.toast().contains("手机号不能为空"));

        type(byId(page, "login_et"), "12345678901");
        byId(page, "btn_get_verify_code").performClick();
        settle(200);
        assertTrue(TestSupport.dialog().contains("手机号格式错误"));

        type(byId(page, "login_et"), "13600000000");
        byId(page, "btn_get_verify_code").performClick();
        settleUntil(3000, () -> TestSupport.dialog().contains("未注册"));
        assertTrue(TestSupport.dialog(), TestSupport.dialog().contains("未注册"));

        type(byId(page, "login_et"), "13800000000");
        type(byId(page, "verify_code_et"), "9999");
        byId(page, "login_next_btn").performClick();
        settleUntil(3000, () -> TestSupport.dialog().contains("验证码"));
        assertTrue(TestSupport.dialog(), TestSupport.dialog().contains("验证码"));

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        byId(page, "btn_get_verify_code").performClick();
        settle(200);
        assertTrue(TestSupport.toast().contains("网络未连接"));
    }
}
