/*
 * Receives WeChat SDK callbacks for intents delivered to this activity, and closes the activity as
 * soon as a request or response arrives. A response is mapped from its error code to a status
 * message, which is logged together with the response type.
 */
package fendefen.student.app.mobile.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.log.Logger
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private var wxApi: IWXAPI? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // False turns off the SDK's signature check.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        try {
            wxApi!!.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so that later getIntent calls see it rather than the launching
        // one.
        setIntent(intent)
        wxApi!!.handleIntent(intent, this)

        overridePendingTransition(0, 0)
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        // Error codes not listed here fall through to the generic fallback message.
        var result: String? = when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> "发送成功"
            BaseResp.ErrCode.ERR_USER_CANCEL -> "发送取消"
            BaseResp.ErrCode.ERR_AUTH_DENIED -> "发送被拒绝"
            BaseResp.ErrCode.ERR_UNSUPPORT -> "不支持错误"
            else -> "发送返回"
        }
        Logger.verbose("微信分享完成:" + result + ",type= " + resp.type)
        finish()
    }
}
