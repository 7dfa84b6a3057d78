/*
 * Reads device facts: total memory, brand, model, OS release and SDK level, and two device
 * identifiers. The memory lookup goes through the generic getSystemService helper on
 * LiveApp.sInstance. One identifier hashes ANDROID_ID plus the build serial, and the other comes
 * from an SDK DeviceConfig call.
 */
package com.zenvenia.live.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.zenvenia.live.LiveApp;
import com.ixnobex.baselibrary.utils.Md5Utils;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.security.NoSuchAlgorithmException;

public class DeviceInfoUtils {

    /**
     * Total memory in gigabytes, using the same unit base as formatFileSize on this platform
     * (1000 from O onwards, 1024 before). Any failure returns 0.
     */
    public static double getTotalMemoryGb() {
        try {
            ActivityManager manager = getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            double unit = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 1000d : 1024d;
            // Example: a totalMem of 4,000,000,000 bytes gives 4.0 on O or later, but about 3.73
            // on older versions, which divide by 1024 cubed.
            return info.totalMem / (unit * unit * unit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getMd5DeviceId(Context context) {
        // ANDROID_ID and the build serial are joined before hashing. If Md5Utils.md5 throws
        // NoSuchAlgorithmException, the raw joined string is returned instead of a hash.
        final String PseudoId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + Build.SERIAL;
        try {
            return Md5Utils.md5(PseudoId);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return PseudoId;
        }
    }

    public static String getUmengDeviceId(Context context) {
        return DeviceConfig.getDeviceIdForGeneral(context);
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * This is an unchecked cast, so the caller's target type decides T. A type that does not match
     * the service id fails with ClassCastException where the result is assigned.
     */
    public static < T > T getSystemService(final String serviceId) {
        return (T)LiveApp.sInstance.getSystemService(serviceId);
    }

    public static String getReleaseVersion() {
        return android.os.Build.VERSION.RELEASE;
    }
}
