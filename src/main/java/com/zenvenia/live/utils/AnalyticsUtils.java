package com.zenvenia.live.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 友盟统计工具类
 * 提供统计事件的封装方法
 *
 */
public class AnalyticsUtils {

    /**
     * 友盟统计,带context，字段无限定
     *
     * @param context 上下文
     * @param id      事件ID
     */
    public static void onEvent(Context context, String id) {
        // The application context is passed rather than the caller's context. context must be
        // non-null, otherwise getApplicationContext() throws.
        MobclickAgent.onEvent(context.getApplicationContext(), id);
    }

    /**
     * 友盟统计,带context ,带label
     *
     * @param context 上下文
     * @param id      事件ID
     * @param label   事件label
     */
    public static void onEventWithLabel(Context context, String id, String label) {
        MobclickAgent.onEvent(context.getApplicationContext(), id, label);
    }

    /**
     * 统计事件，带上下文和参数Map
     *
     * @param context 上下文
     * @param eventId 事件ID
     * @param hashMap 参数Map
     */
    public static void onEventWithMap(Context context, String eventId, Map<String, String> hashMap) {
        // The map is passed through unchanged as event parameters.
        MobclickAgent.onEvent(context.getApplicationContext(), eventId, hashMap);
    }

}
