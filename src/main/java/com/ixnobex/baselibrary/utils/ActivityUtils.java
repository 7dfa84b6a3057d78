/*
 * Helpers that report whether an Activity is finishing or destroyed, and whether its app process
 * is out of the foreground.
 */
package com.ixnobex.baselibrary.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public class ActivityUtils {

    public static boolean isActivityDestroyed(final Activity activity) {
        boolean result;
        // isDestroyed is only queried from API 18 upward; below that, a finishing activity is the
        // only case reported as gone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            result = activity.isFinishing() || activity.isDestroyed();
        } else {
            result = activity.isFinishing();
        }
        return result;
    }

    /**
     * True when the activity's process is not in the foreground.
     */
    public static boolean isBackground(final Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // If the service or the process list is unavailable, the result is false, the same answer
        // as for a foreground process.
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            // Only the process whose name equals the package name is examined, so processes with
            // suffixed names are skipped.
            if (info.processName.equals(activity.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // No matching entry also yields false.
        return false;
    }
}
