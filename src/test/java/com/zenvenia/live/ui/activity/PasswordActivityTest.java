/*
 * Logs in through the picture-password page and follows its forgot-password link. The stub user's
 * stored hash is set to the MD5 of the code the chosen pictures produce, so only tapping those
 * pictures in that order can log in. The forgot link is used first. The page is then paused and
 * resumed, as when returning from that page, before the picture taps.
 */
package com.zenvenia.live.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixnobex.baselibrary.utils.Md5Utils;
import com.zenvenia.live.TestSupport;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.constant.PasswordPosition;
import com.zenvenia.live.ui.activity.course.course.CourseActivity;
import com.zenvenia.live.ui.activity.login.ForgetPwdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import fendefen.student.app.mobile.R;
import stubserver.StubServer;

/** Nothing in the tree opens the picture-password page, so it is reached by its manifest entry with its "phonenum" extra. */
@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {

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

    @Test
    public void pictureLoginOpensCourseHomeAndForgotLinkOpensSmsPage() throws Exception {
        // Each tag goes through PasswordPosition.getPositionValue and is zero-padded to two
        // digits, and the results are joined in tap order. Tags 9, 8 and 7 therefore give a
        // six-character code, and tapping them in another order would produce a different code.
        String picked = String.format("%02d%02d%02d", PasswordPosition.getPositionValue(9),
                PasswordPosition.getPositionValue(8), PasswordPosition.getPositionValue(7));
        server.state().userByPhone("13900000000").pwdMd5 = Md5Utils.md5(picked);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordActivity.class).putExtra("phonenum", "13900000000");
        ActivityController<PasswordActivity> controller = Robolectric.buildActivity(PasswordActivity.class, intent).setup();
        PasswordActivity page = controller.get();

        page.findViewById(R.id.tv_forget_pwd).performClick();
        Intent forgot = TestSupport.nextStarted(1000);
        assertEquals(ForgetPwdActivity.class.getName(), forgot.getComponent().getClassName());
        assertEquals("13900000000", forgot.getStringExtra("phonenum"));
        // Pausing and resuming brings the page back to the resumed state it has after the user
        // returns from the forgot page.
        controller.pause().resume();

        for (int tag : new int[]{9, 8, 7}) {
            tap(page.findViewById(R.id.psw_view), tag);
            // The 400 ms wait after each tap lets the page handle that pick before the next one
            // arrives.
            TestSupport.settle(400);
        }
        Intent next = TestSupport.nextStarted(5000);
        assertEquals(CourseActivity.class.getName(), next.getComponent().getClassName());
        // The server's last login uid shows that the login came from this phone's user, not only
        // that a screen opened.
        assertEquals("1002", server.state().lastLoginUid);
    }

    /**
     * Depth-first search for the first view that has a click listener and a tag equal to the boxed
     * int. It clicks that view and returns true, or returns false if none matches. A tag stored as
     * a String, such as "9", never matches.
     */
    private static boolean tap(View v, int tag) {
        if (v.hasOnClickListeners() && Integer.valueOf(tag).equals(v.getTag())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tap(((ViewGroup) v).getChildAt(i), tag)) return true;
        }
        return false;
    }
}
