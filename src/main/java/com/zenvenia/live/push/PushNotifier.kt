/*
 * Builds push registration messages and queues them on PushQueue, numbering each with the shared
 * PushQueue.mSeq counter, which is incremented before every enqueue. sendInitial queues a delete
 * with empty text, then a clean with an empty target set. sendUserNotification queues a set whose
 * targets are the uid, when present, and the fixed string "1.2.0". sendIfEnabled calls it only
 * while the isNotificationOpen preference, which defaults to true, is on. Exceptions are printed
 * and not rethrown.
 */
package com.zenvenia.live.push

import android.text.TextUtils
import com.zenvenia.live.LiveApp
import com.zenvenia.live.bean.UserInfo
import com.zenvenia.live.cache.SystemConfigPrefs
import java.util.HashSet

object PushNotifier {
    @JvmStatic
    fun sendInitial() {
        try {
            this.sendMessage("", true, PushQueue.ACTION_DELETE, null)
            this.sendMessage("", false, PushQueue.ACTION_CLEAN, HashSet())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun sendUserNotification() {
        try {
            val uid = UserInfo.getInstance().getUid()
            val list = HashSet<String?>()
            if (!TextUtils.isEmpty(uid)) {
                list.add(uid)
            }
            list.add("1.2.0")
            this.sendMessage("", false, PushQueue.ACTION_SET, list)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Either the text or the target set is sent, depending on useText
    private fun sendMessage(text: String?, useText: Boolean, type: Int, targets: MutableSet<String?>?) {
        val message = PushQueue.PushMessage()
        message.type = type
        PushQueue.mSeq++
        if (useText) {
            message.text = text
        } else {
            message.targets = targets
        }
        message.useText = useText
        PushQueue.getInstance().enqueue(LiveApp.sInstance, PushQueue.mSeq, message)
    }

    @JvmStatic
    fun sendIfEnabled() {
        if (SystemConfigPrefs.getInstance().getBoolean("isNotificationOpen", true)) {
            this.sendUserNotification()
        }
    }
}
