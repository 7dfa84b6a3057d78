/*
 * Handles a tap on a push notification delivered through a device vendor channel, then closes
 * itself. The JSON payload comes from the intent's data URI or the JMessageExtra extra; its
 * message id and ROM type are reported to JPush as opened, and its n_extras string drives
 * navigation through SchemeJumpUtils.
 */
package com.zenvenia.live.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import cn.jpush.android.api.JPushInterface
import com.zenvenia.live.utils.SchemeJumpUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * @description This class is used for 极光推送厂商通道
 */
class OpenClickActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleOpenedNotification()
    }

    private fun handleOpenedNotification() {
        Log.d("LimiReceiver", "厂商通道 用户点击打开了通知")
        //获取JPush附加字段
        var data: String? = null
        if (intent.data != null) {
            data = intent.data.toString()
        }
        // The extra is read only when the data URI gave nothing, so a non-empty URI string wins
        // over JMessageExtra.
        if (TextUtils.isEmpty(data) && intent.extras != null) {
            val bundle = intent.extras!!
            data = bundle.getString("JMessageExtra")
        }
        Log.w("LimiReceiver", "msg content is $data")
        if (!TextUtils.isEmpty(data)) {
            try {
                // A malformed payload throws JSONException here and skips both the report and the
                // jump; missing keys just give empty strings from optString.
                val jsonObject = JSONObject(data!!)
                val msgId = jsonObject.optString("msg_id")
                // A missing rom_type gives 0; toByte keeps only the low 8 bits, so 300 would
                // become 44.
                val romType: Byte = jsonObject.optInt("rom_type").toByte()
                val title = jsonObject.optString("n_title")
                val content = jsonObject.optString("n_content")
                val extrasMessage = jsonObject.optString("n_extras")
                val message = StringBuilder()
                    .append("msgId:").append(msgId).append("\n")
                    .append("title:").append(title).append("\n")
                    .append("content:").append(content).append("\n")
                    .append("extras:").append(extrasMessage).append("\n")
                    .append("platform:").append(romType)
                // 上报点击事件
                JPushInterface.reportNotificationOpened(this, msgId, romType)
                Log.w("LimiReceiver", "opne $message")
                // 跳转到scheme页面
                SchemeJumpUtils.jumpByScheme(this, extrasMessage)
            } catch (e: JSONException) {
                Log.w("LimiReceiver", "parse notification error")
            }
        }
        // Reached whether the payload was empty, parsed or unparseable, so the activity closes
        // after each attempt.
        finish()
    }
}
