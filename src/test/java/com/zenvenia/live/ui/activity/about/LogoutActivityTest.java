/*
 * Opens the account-cancellation page through its own start intent, checks the contact text and
 * checks that the back image finishes the page. No stub server is started for this test.
 */
package com.zenvenia.live.ui.activity.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fendefen.student.app.mobile.R;

@RunWith(RobolectricTestRunner.class)
public class LogoutActivityTest {

    /** The account-cancellation page, as the personal center opens it: the contact text, and back closes it. */
    @Test
    public void showsContactAndCloses() {
        LogoutActivity page = Robolectric.buildActivity(LogoutActivity.class, LogoutActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertEquals("如需注销账号，请联系客服", ((TextView) page.findViewById(R.id.tv_logout_account_contact)).getText().toString());
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }
}
