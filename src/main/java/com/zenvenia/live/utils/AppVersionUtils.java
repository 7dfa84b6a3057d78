/*
 * Supplies the channel and version strings. The channel is read from the manifest meta-data key
 * "UMENG_CHANNEL" and cached in a static field, while the version values are fixed literals, with
 * getFullVersion appending the build number.
 */
package com.zenvenia.live.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zenvenia.live.LiveApp;

public class AppVersionUtils {
    private static String channelCache;

    /**
     * "GW" is used when the meta-data key is absent or the package lookup fails, and that result
     * is cached too; a present but empty value leaves the cache empty, so the lookup repeats on
     * every call.
     */
    public static String getChannel() {
        String channel = "GW";
        if (TextUtils.isEmpty(channelCache)) {
            PackageManager pm = LiveApp.sInstance.getPackageManager();
            ApplicationInfo appInfo = null;
            try {
                appInfo = pm.getApplicationInfo(LiveApp.sInstance.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null && appInfo.metaData.containsKey("UMENG_CHANNEL")) {
                    channel = appInfo.metaData.getString("UMENG_CHANNEL", "GW");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            channelCache = channel;
        }

        return channelCache;
    }

    /**
     * 获取完整版本号（用于日志等场景）
     * 格式：1.2.0.构建号
     * 
     * @return 完整版本号
     */
    public static String getFullVersion() {
        return "1.2.0." + getBuildNumber();
    }
    
    /**
     * 获取版本号（用于展示给用户）
     * 格式：1.2.0
     *
     * @return 版本号
     */
    public static String getAppVersion() {
        return "1.2.0";
    }

    /**
     * 获取构建版本号
     *
     * @return 构建版本号
     */
    public static int getBuildNumber() {
        return 1;
    }
    
    /**
     * 获取SDK版本号
     * 
     * @return SDK版本号
     */
    public static String getSdkVersion() {
        return "3.0.0";
    }
}
