/*
 * Tests LoginActivity's password login against the stub server, with the privacy agreement
 * accepted and the config loaded before each test. It covers the successful path into
 * CourseActivity with its first-run guide and badge popup, and the rule that enables the login
 * button from the lengths of phone and password. It also covers server rejections, including a
 * forced password reset, the phone field's space handling, and the debug phone number. open builds
 * a live activity from an intent, and type sets a field's text, which runs that field's text
 * watchers as typing would.
 */
package com.zenvenia.live.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvenia.live.TestSupport;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.ui.activity.PasswordResetActivity;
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
public class LoginActivityTest {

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

    private static LoginActivity open(Intent intent) {
        // setup runs the activity through create, start and resume, so views and listeners are
        // live before any click.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void type(LoginActivity login, int id, String text) {
        ((TextView) login.findViewById(id)).setText(text);
    }

    /** The phone comes prefilled as ActivityNavigator passes it; the password logs in and the course home opens with its guide, then its popups. */
    @Test
    public void passwordLoginOpensCourseHome() {
        LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("phoneNumber", "13900000000"));
        // The phone field shows the number with group spaces, so those are stripped before
        // comparing.
        assertEquals("13900000000", ((TextView) login.findViewById(R.id.login_et)).getText().toString().replace(" ", ""));
        // On this page the password goes into verify_code_et.
        type(login, R.id.verify_code_et, "1357");
        login.findViewById(R.id.login_next_btn).performClick();

        Intent home = TestSupport.nextStarted(5000);
        assertEquals(CourseActivity.class.getName(), home.getComponent().getClassName());
        // The stub logs 13900000000 in as uid 1002, and UserInfo holds that phone once login
        // completes.
        assertEquals("1002", server.state().lastLoginUid);
        assertEquals("13900000000", UserInfo.getInstance().getUserPhoneNum());
        // the guide shows (login_check passed on) and holds the update check and the home popups until closed
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, home).setup().get();
        assertEquals(View.VISIBLE, course.findViewById(R.id.home_guid_view).getVisibility());
        assertEquals("点击头像，进入个人中心", ((TextView) course.findViewById(R.id.home_guide3_tv)).getText().toString());
        assertEquals("点击金币，查看我的金币", ((TextView) course.findViewById(R.id.home_guide4_tv)).getText().toString());
        // For 1.5 s the guide stays up and the badge dialog must not appear, because the guide
        // holds the popups back.
        TestSupport.settle(1500);
        assertFalse(course.isBadgeDialogShowing());
        // home_guide4_btn closes the guide: its view goes GONE and the held popups are released.
        course.findViewById(R.id.home_guide4_btn).performClick();
        assertEquals(View.GONE, course.findViewById(R.id.home_guid_view).getVisibility());
        // then the new badge's panel
        assertTrue(TestSupport.settleUntil(course::isBadgeDialogShowing, 8000));
    }

    @Test
    public void loginButtonChecksAndServerFailures() {
        LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // Worked cases for the button: 10 digits with a 4-character password leaves it off, 11
        // digits with 3 characters leaves it off, and 11 digits with 4 turns it on.
        type(login, R.id.login_et, "1380000000");
        type(login, R.id.verify_code_et, "2580");
        assertFalse(login.findViewById(R.id.login_next_btn).isEnabled());
        type(login, R.id.login_et, "13800000000");
        type(login, R.id.verify_code_et, "258");
        assertFalse(login.findViewById(R.id.login_next_btn).isEnabled());
        type(login, R.id.verify_code_et, "1111");
        assertTrue(login.findViewById(R.id.login_next_btn).isEnabled());

        // 1111 is not the stub's password for this number, so the server rejects it, an error
        // toast shows and no login is recorded.
        login.findViewById(R.id.login_next_btn).performClick();
        // String.valueOf turns a missing toast's null into "null", so the poll keeps waiting
        // instead of throwing.
        assertTrue(TestSupport.settleUntil(() -> String.valueOf(TestSupport.latestToastText()).contains("账号或密码错误"), 3000));
        assertNull(server.state().lastLoginUid);

        // first login with the initial password: the server asks for a new one
        type(login, R.id.login_et, "13700000000");
        // The stub treats 13700000000 with 0000 as a first login on the initial password, so
        // PasswordResetActivity opens instead of the home, with the phone passed as phonenum.
        type(login, R.id.verify_code_et, "0000");
        login.findViewById(R.id.login_next_btn).performClick();
        Intent next = TestSupport.nextStarted(5000);
        assertEquals(PasswordResetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13700000000", next.getStringExtra("phonenum"));
    }

    /** A space typed where the phone's 3-4-4 grouping has none is dropped and the cursor stays at the end. */
    @Test
    public void phoneFieldDropsAStraySpace() {
        LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        EditText phone = login.findViewById(R.id.login_et);
        // In 3-4-4 grouping the spaces follow the 3rd and 7th digits, so a space inserted at index
        // 2 of "12" is not a grouping position and must be removed.
        phone.setText("12");
        phone.setSelection(2);
        // Inserting into the Editable goes through the field's text watcher just as a keystroke
        // does.
        phone.getText().insert(2, " ");
        assertEquals("12", phone.getText().toString());
        assertEquals(2, phone.getSelectionStart());
    }

    /** Emptying a full phone number at once turns the login button off again. */
    @Test
    public void emptiedPhoneTurnsLoginOff() {
        LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.login_et, "13800000000");
        type(login, R.id.verify_code_et, "2580");
        assertTrue(login.findViewById(R.id.login_next_btn).isEnabled());
        ((EditText) login.findViewById(R.id.login_et)).getText().clear();
        assertFalse(login.findViewById(R.id.login_next_btn).isEnabled());
    }

    /** The debug phone never logs in; with debug mode already on it says so and clears the field. */
    @Test
    public void debugPhoneSwitchesDebugMode() {
        LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // 10000000000 is the debug phone; the asserted toast is the message for debug mode already
        // being on, so the test expects debug mode on at this point.
        type(login, R.id.login_et, "10000000000");
        type(login, R.id.verify_code_et, "0000");
        login.findViewById(R.id.login_next_btn).performClick();
        assertTrue(TestSupport.latestToastText().contains("您已经处于Debug模式了"));
        assertEquals("", ((TextView) login.findViewById(R.id.login_et)).getText().toString());
        // The debug phone never reaches the stub as a login.
        assertNull(server.state().lastLoginUid);
    }
}
