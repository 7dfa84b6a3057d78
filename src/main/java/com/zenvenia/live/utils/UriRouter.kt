/*
 * Turns an incoming intent's data URI into an Intent to launch, for push links that use the "limi"
 * scheme. Each known host first checks UserInfo.hasUid(), and a user without one is sent to
 * NewSplashActivity. For a user with one, the route depends on app state: upgrade_notice checks
 * whether any activity is visible, and the other three hosts check whether ApiConfigManager's API
 * map has entries. A null result means there is nothing to launch. http and https links, other
 * schemes, unknown hosts and any thrown exception all give null.
 */
package com.zenvenia.live.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.zenvenia.live.bean.PushData
import com.zenvenia.live.bean.UserInfo
import com.zenvenia.live.manager.ActivityStackManager
import com.zenvenia.live.manager.DataGatherManager
import com.zenvenia.live.parser.AppState
import com.zenvenia.live.ui.activity.course.course.CourseActivity
import com.zenvenia.live.ui.activity.message.MessageDetailActivity
import com.zenvenia.live.ui.activity.splash.NewSplashActivity

/**
 * @ClassName UriRouter
 * @Description 跳转路由解析
 */
object UriRouter {

    /**
     * This is an extension on Uri, so code inside UriRouter calls it as uri.parseUri(ctx).
     */
    fun Uri.parseUri(ctx: Context): Intent? {
        try {
            var intent: Intent? = null
            when (scheme) {
                // 网页链接不做处理
                "http", "https" -> {
                }
                "limi" -> when (host) {
                    "upgrade_notice" -> {
                        // Three of the four hosts report the push type before routing, but
                        // mingshihuojianban_app does not.
                        DataGatherManager.getInstance()
                            .reportPushType3290(null, host)
                        // pushId is reset to empty when an activity is already visible, so the
                        // value is kept only when a new screen will be launched.
                        AppState.pushId = "upgrade_notice"
                        if (!UserInfo.getInstance().hasUid()) {
                            intent = Intent(ctx, NewSplashActivity::class.java)
                        } else {
                            // An empty visible list means no screen is in the foreground, so the
                            // course page is opened. Otherwise null is returned and the running UI
                            // is left as it is.
                            if (ActivityStackManager.getInstance()
                                    .getVisibleActivities().isEmpty()
                            ) {
                                intent = Intent(ctx, CourseActivity::class.java)
                            } else {
                                AppState.pushId = ""
                                return intent
                            }
                        }
                    }
                    "replay_message" -> {
                        DataGatherManager.getInstance()
                            .reportPushType3290(null, host)
                        val pushData = PushData()
                        // A missing parameter becomes an empty string, so the TextUtils checks
                        // below treat absent and empty values the same.
                        val messageId = getQueryParameter("message_id") ?: ""
                        val lessonId = getQueryParameter("lesson_id") ?: ""
                        val isMessageIdNotNull = !TextUtils.isEmpty(messageId)
                        val isLessonIdNotNull = !TextUtils.isEmpty(lessonId)
                        if (!isLessonIdNotNull && !isMessageIdNotNull)
                            return intent
                        if (!UserInfo.getInstance().hasUid()) {
                            intent = Intent(ctx, NewSplashActivity::class.java)
                        } else {
                            if (isMessageIdNotNull) {
                                pushData.messageId = messageId
                            }
                            if (isLessonIdNotNull) {
                                // type is read only when a lesson id is present.
                                val type = getQueryParameter("type") ?: ""
                                pushData.lessonId = lessonId
                                pushData.type = type
                            }
                            // When the API map has entries, the detail intent is built straight
                            // away. Otherwise pushData is stored in AppState and the splash screen
                            // is opened.
                            if (ApiConfigManager.getApiMap()?.isNotEmpty() == true)
                                intent = MessageDetailActivity.createPushIntent(ctx, pushData)
                            else {
                                AppState.pushData = pushData
                                intent = Intent(ctx, NewSplashActivity::class.java)
                            }
                        }
                    }
                    // 上课提醒
                    "remind_to_class" -> {
                        DataGatherManager.getInstance()
                            .reportPushType3290(null, host)
                        if (!UserInfo.getInstance().hasUid()) {
                            intent = Intent(ctx, NewSplashActivity::class.java)
                        } else {
                            // This check is the reverse of replay_message: with a non-empty map
                            // nothing is launched, and only a null or empty map sends a logged-in
                            // user to the splash screen.
                            if (ApiConfigManager.getApiMap()?.isNotEmpty() == true)
                                return intent
                            else intent = Intent(ctx, NewSplashActivity::class.java)
                        }
                    }
                    "mingshihuojianban_app" -> {
                        // Routing here matches remind_to_class, but without the report call.
                        if (!UserInfo.getInstance().hasUid()) {
                            intent = Intent(ctx, NewSplashActivity::class.java)
                        } else {
                            if (ApiConfigManager.getApiMap()?.isNotEmpty() == true)
                                return intent
                            else intent = Intent(ctx, NewSplashActivity::class.java)
                        }

                    }
                    else -> return intent
                }
            }
            return intent
        } catch (ignored: Exception) {
        }
        // This line is reached only after an exception in the block above, and the exception is
        // discarded.
        return null
    }

    /**
     * Returns null when the intent or its data URI is null. Otherwise the URI is passed to
     * parseUri.
     */
    fun resolveIntent(ctx: Context, intent: Intent?): Intent? {
        val uri = intent?.data
        return if (uri != null) {
            uri.parseUri(ctx)
        } else null
    }
}
