/*
 * Answers questions about the app update record, which is stored as JSON under "app_update" in
 * ConfigPrefs. Every getter re-reads and re-parses that string on each call, so results follow the
 * latest stored value, and when parsing yields null the checks return false and the text getters
 * fall back to defaults. getUpdateCode combines these checks into one numeric code.
 */
package com.zenvenia.live.utils;

import android.text.TextUtils;

import com.ixnobex.baselibrary.utils.JsonUtils;

import com.zenvenia.live.constant.ApkUpdate;
import com.zenvenia.live.cache.ConfigPrefs;
import com.zenvenia.live.parser.AppState;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

public class AppUpdateUtils {

    /**
     * 是否匹配给定的 subtype（不区分大小写）
     */
    private static boolean matchesSubType(String subType) {
        String json = ConfigPrefs.getInstance().getString("app_update", null);
        ApkUpdate apkUpdate = JsonUtils.fromJson(json, ApkUpdate.class);
        // Matching ignores case, and a null sub_type gives false because equalsIgnoreCase returns
        // false for null.
        return apkUpdate != null && subType.equalsIgnoreCase(apkUpdate.sub_type);
    }

    public static boolean isSubTypeOne() {
        return matchesSubType("1");
    }

    public static boolean isSubTypeTwo() {
        return matchesSubType("2");
    }


    /**
     * The checks run in priority order and the first match wins: type "1" with is_show 1 gives 16;
     * otherwise is_show 1 gives 64 when sub_type is "1" and 32 if not; sub_type "1" without
     * is_show 1 gives 128; a non-blank AppState.pushId gives 256; and no match gives -1.
     */
    public static int getUpdateCode() {
        if (isTypeOneShown())
            return 16;
        if (isShow()) {
            return isSubTypeOne() ? 64 : 32;
        }
        if (!isShow() && isSubTypeOne()) {
            return 128;
        }
        if (isChannelBlocked()) {
            return 256;
        }
        return -1;
    }

    public static boolean isSubTypeOneHidden() {
        // subtype==1 且 is_show!=1
        return !isShow() && isSubTypeOne();
    }

    public static boolean isChannelBlocked() {
        // Depends only on AppState.pushId being non-blank; the update record is not consulted.
        return !TextCheckUtils.isBlank(AppState.pushId);
    }

    public static boolean isShow() {
        String json = ConfigPrefs.getInstance().getString("app_update", null);
        ApkUpdate apkUpdate = JsonUtils.fromJson(json, ApkUpdate.class);
        // Only an is_show of exactly 1 counts as shown.
        return apkUpdate != null && apkUpdate.is_show == 1;
    }

    public static boolean isTypeOneShown() {
        String json = ConfigPrefs.getInstance().getString("app_update", null);
        ApkUpdate apkUpdate = JsonUtils.fromJson(json, ApkUpdate.class);
        return apkUpdate != null && "1".equals(apkUpdate.type) && apkUpdate.is_show == 1;
    }

    public static boolean needsUpdate() {
        String json = ConfigPrefs.getInstance().getString("app_update", null);
        ApkUpdate apkUpdate = JsonUtils.fromJson(json, ApkUpdate.class);
        return apkUpdate != null && apkUpdate.update;
    }

    public static String getVersion() {
        String json = ConfigPrefs.getInstance().getString("app_update", null);
        ApkUpdate apkUpdate = JsonUtils.fromJson(json, ApkUpdate.class);
        // Falls back to "1.0.0" when there is no record or its version is empty.
        return (apkUpdate != null && !TextUtils.isEmpty(apkUpdate.version)) ? apkUpdate.version : "1.0.0";
    }

    public static String getUrl() {
        String json = ConfigPrefs.getInstance().getString("app_update", null);
        ApkUpdate apkUpdate = JsonUtils.fromJson(json, ApkUpdate.class);
        // Returns "" when there is no record, but a record whose url is null returns null.
        return apkUpdate != null ? apkUpdate.url : "";
    }

    /**
     * 获取更新描述信息
     * 
     * @return 更新描述，为空时返回默认描述
     */
    public static String getDescription() {
        String json = ConfigPrefs.getInstance().getString("app_update", null);
        ApkUpdate apkUpdate = JsonUtils.fromJson(json, ApkUpdate.class);
        if (apkUpdate != null && !TextUtils.isEmpty(apkUpdate.description))
            return apkUpdate.description;
        return "1.优化了上课体验\n" +
                "2.修复了部分使用问题";
    }

    /**
     * 获取更新副描述信息
     * 
     * @return 副描述，为空时返回默认描述
     */
    public static String getSubDescription() {
        String json = ConfigPrefs.getInstance().getString("app_update", null);
        ApkUpdate apkUpdate = JsonUtils.fromJson(json, ApkUpdate.class);
        if (apkUpdate != null && !TextUtils.isEmpty(apkUpdate.sub_description))
            return apkUpdate.sub_description;
        return "1.优化了上课体验\n2.修复了部分使用问题";
    }

    /**
     * 获取更新信息对象
     * 
     * @return ApkUpdate对象，包含完整的更新信息字段
     */
    public static ApkUpdate getUpdateInfo() {
        String json = ConfigPrefs.getInstance().getString("app_update", null);
        return JsonUtils.fromJson(json, ApkUpdate.class);
    }

}
