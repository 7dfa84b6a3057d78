package com.zenvenia.live.ui.activity.login;

import static com.zenvenia.live.TestSupport.app;
import static com.zenvenia.live.TestSupport.byId;
import static com.zenvenia.live.TestSupport.nextStarted;
import static com.zenvenia.live.TestSupport.settle;
import static com.zenvenia.live.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zenvenia.live.TestSupport;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.ui.activity.PasswordResetActivity;
import com.zenvenia.live.ui.activity.course.course.CourseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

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

    /** As the splash opens it: the saved phone is prefilled, the password logs in and the course home opens. */
    @Test
    public void passwordLoginOpensCourseHome() {
        Intent intent = new Intent(app(), LoginActivity.class).putExtra("phoneNumber", "13800000000").putExtra("showBack", true);
        LoginActivity login = TestSupport.start(LoginActivity.class, intent).get();
        assertEquals("13800000000", ((TextView) byId(login, "login_et")).getText().toString().replace(" ", ""));
        type(byId(login, "verify_code_et"), "2580");
        byId(login, "login_next_btn").performClick();

        Intent next = nextStarted(5000);
        assertEquals(CourseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", server.state().lastLoginUid);
        assertEquals("13800000000", UserInfo.getInstance().getUserPhoneNum());
    }

    @Test
    public void loginButtonChecksAndServerFailures() {
        LoginActivity login = TestSupport.start(LoginActivity.class, new Intent(app(), LoginActivity.class)).get();
        type(byId(login, "login_et"), "1380000000");
        type(byId(login, "verify_code_et"), "2580");
        assertFalse(byId(login, "login_next_btn").isEnabled());
        type(byId(login, "login_et"), "13800000000");
        type(byId(login, "verify_code_et"), "258");
        assertFalse(byId(login, "login_next_btn").isEnabled());
        type(byId(login, "verify_code_et"), "1111");
        assertTrue(byId(login, "login_next_btn").isEnabled());

        byId(login, "login_next_btn").performClick();
        settle(1500);
        assertTrue(TestSupport.toast(), TestSupport.toast().contains("账号或密码错误"));
        assertNull(server.state().lastLoginUid);

        // first login with the initial password: the server asks for a new one
        type(byId(login, "login_et"), "13700000000");
        type(byId(login, "verify_code_et"), "0000");
        byId(login, "login_next_btn").performClick();
        Intent next = nextStarted(5000);
        assertEquals(PasswordResetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13700000000", next.getStringExtra("phonenum"));
        assertEquals("", next.getStringExtra("verifycode"));
    }

    /** The debug phone never logs in; with debug mode already on it says so and clears the field. */
    @Test
    public void debugPhoneSwitchesDebugMode() {
        LoginActivity login = TestSupport.start(LoginActivity.class, new Intent(app(), LoginActivity.class)).get();
        type(byId(login, "login_et"), "10000000000");
        type(byId(login, "verify_code_et"), "0000");
        byId(login, "login_next_btn").performClick();
        settle(500);
        assertTrue(TestSupport.toast().contains("您已经处于Debug模式了"));
        assertEquals("", ((TextView) byId(login, "login_et")).getText().toString());
        assertNull(server.state().lastLoginUid);
    }
}
