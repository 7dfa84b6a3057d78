/*
 * Builds the query string for animation requests. It combines the caller's ids with SDK and app
 * versions, the current time, the user token, app-level timeout and retry values, and a per-day
 * key from getTodayKey.
 */
package com.zenvenia.live.utils;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.bean.UserInfo;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @desc    请求参数工具类
 */
public class RequestParamsUtils {

    /**
     * 获取当天零点毫秒值右移4位的结果
     */
    public static long getTodayKey() {
        // Stays 0 if parsing throws.
        long time = 0;
        try {
            // Formatting today's date and parsing it back gives local midnight in the default time
            // zone. The key is therefore the same for every call within one local day. Shifting
            // right by 4 divides by 16; for example, 160,000 ms gives 10,000.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String dateStr = sdf.format(new Date());
            Date dt = sdf.parse(dateStr);
            time = dt.getTime() >> 4;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * @Desc 构建动画请求参数
     */
    public static String buildQueryParams(String cook, String lessonId,String classId, String topicType,String gradeId) {
        // request parameters
        StringBuilder animateQueryParamsBuilder = new StringBuilder();
        animateQueryParamsBuilder.setLength(0);
        // The result starts with '?', so it is appended directly to a bare URL. Blank qid, lesson
        // and class ids become empty values. topicType and gradeId are appended as given, so a
        // null becomes the text "null". No value is URL-encoded.
        animateQueryParamsBuilder.append("?")
                .append("qid").append("=").append(TextCheckUtils.isBlank(cook) ? "" : cook).append("&")
                .append("from").append("=").append("android").append("&")
                .append("version").append("=").append(DeviceInfoUtils.getSdkVersion()).append("&")
                .append("clock").append("=").append(TimeUtils.nowMillis()).append("&")
                .append("app_ver").append("=").append(AppVersionUtils.getSdkVersion()).append("&")
                .append("COOK").append("=").append(UserInfo.getInstance().getToken()).append("&")
                .append("animation_req_timeout").append("=").append(LiveApp.sInstance.animationReqTimeout).append("&")
                .append("animation_req_retry").append("=").append(LiveApp.sInstance.animationReqRetry).append("&")
                .append("lesson_id").append("=").append(TextCheckUtils.isBlank(lessonId) ? "" : lessonId).append("&")
                .append("class_id").append("=").append(TextCheckUtils.isBlank(classId) ? "" : classId).append("&")
                .append("key").append("=").append(RequestParamsUtils.getTodayKey()).append("&")
                .append("networkEnvironment").append("=").append("pro").append("&")
                .append("entrance").append("=").append("standard").append("&")
                .append("topicType").append("=").append(topicType).append("&")
                .append("grade").append("=").append(gradeId);
        return animateQueryParamsBuilder.toString();
    }
}
