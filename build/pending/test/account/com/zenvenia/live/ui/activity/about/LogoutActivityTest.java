package com.zenvenia.live.ui.activity.about;

import static com.zenvenia.live.TestSupport.app;
import static com.zenvenia.live.TestSupport.byId;
import static org.junit.Assert.assertTrue;

import com.zenvenia.live.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutActivityTest {

    /** The account-cancellation page, as the personal center opens it: the contact text, and back closes it. */
    @Test
    public void showsContactAndCloses() {
        LogoutActivity page = TestSupport.start(LogoutActivity.class, LogoutActivity.getStartIntent(app())).get();
        String shown = TestSupport.texts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("如需注销账号，请联系客服"));
        byId(page, "iv_back").performClick();
        assertTrue(page.isFinishing());
    }
}
