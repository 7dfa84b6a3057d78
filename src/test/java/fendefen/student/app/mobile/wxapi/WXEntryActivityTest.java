/*
 * Robolectric test that the WeChat callback activity finishes once it receives a share response.
 */
package fendefen.student.app.mobile.wxapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void shareResponseClosesCallbackScreen() {
        // setup() brings the activity to resumed, so it is not finishing before onResp is called.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // A user-cancelled share is used: even a cancel must close the callback screen.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        activity.onResp(resp);
        assertTrue(activity.isFinishing());
    }
}
