/*
 * Builds WeChat SDK share requests for an image or a webpage link and sends them to the scene the
 * caller passes in. Both paths attach a 150x150 PNG thumbnail and tag the request with a
 * timestamped transaction string. If WeChat is not installed, a toast is shown instead of sending.
 */
package com.zenvenia.live.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import fendefen.student.app.mobile.R
import com.ixnobex.baselibrary.utils.BitmapUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream

class WeChatShare {

    companion object {

        // 将缩略图压缩为 PNG 字节数组
        private fun compressToBytes(thumbBmp: Bitmap, recycle: Boolean): ByteArray {
            val output = ByteArrayOutputStream()
            // PNG is lossless, so Android ignores the quality value of 100.
            thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, output)
            // The bitmap is recycled before the bytes are read from the stream, so a caller
            // passing recycle=true must not use thumbBmp afterwards.
            if (recycle) thumbBmp.recycle()
            val bytes = output.toByteArray()
            // Closing a ByteArrayOutputStream has no effect, and the bytes were already copied out
            // above.
            try {
                output.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return bytes
        }

        /**
         * Appends the current time in milliseconds to the type; for example, "img" at time 12345
         * gives "img12345". A null or empty type gives just the digits.
         */
        private fun buildTransaction(type: String?): String {
            return if (TextUtils.isEmpty(type)) {
                System.currentTimeMillis().toString()
            } else {
                type + System.currentTimeMillis()
            }
        }

        /**
         * shareScene is passed unchanged into req.scene, so it must be one of the SDK's
         * SendMessageToWX.Req scene values.
         */
        fun shareImage(context: Context, bitmap: Bitmap, shareScene: Int) {
            val imgObj = WXImageObject(bitmap)

            val msg = WXMediaMessage()
            msg.mediaObject = imgObj

            // The thumbnail comes from the same bitmap being shared, limited to 150x150 by
            // BitmapUtils.
            val thumbBmp = BitmapUtils.sampleBitmap(bitmap, 150, 150)
            msg.thumbData = compressToBytes(thumbBmp, true)

            val req = SendMessageToWX.Req()
            req.transaction = buildTransaction("img")
            req.message = msg
            req.scene =
                shareScene
            // A new API instance is created for each share, and the false argument turns off the
            // SDK's signature check.
            val mWXapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false)
            if (mWXapi.isWXAppInstalled) {
                mWXapi.sendReq(req)
            } else {
                ToastUtils.showToastWithDuration("你的设备上未安装微信", 1)
            }
        }

        fun shareWebpage(
            context: Context,
            webpageUrl: String,
            title: String,
            description: String,
            shareScene: Int
        ) {
            val webpage = WXWebpageObject()
            webpage.webpageUrl = webpageUrl

            val msg = WXMediaMessage(webpage)
            msg.title = title
            msg.description = description

            // Unlike shareImage, this thumbnail is the launcher icon, stretched to exactly 150x150
            // whatever its aspect ratio. The decoded original is recycled at once.
            val bmp = BitmapFactory.decodeResource(context.resources, R.drawable.icon_launchs)
            val thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true)
            bmp.recycle()
            msg.thumbData = compressToBytes(thumbBmp, true)

            val req = SendMessageToWX.Req()
            req.transaction = buildTransaction("webpage")
            req.message = msg
            req.scene =
                shareScene
            val mWXapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false)
            // The request is fully built before this check, but it is sent only when WeChat is
            // installed.
            if (mWXapi.isWXAppInstalled) {
                mWXapi.sendReq(req)
            } else {
                ToastUtils.showToastWithDuration("你的设备上未安装微信", 1)
            }
        }
    }
}
