package com.ixnobex.baselibrary.utils;

import android.app.Activity;
import android.os.Build;

public class ActivityUtils {

    /**
     * Below API 18 only isFinishing is checked, so a destroyed but unfinished activity reports
     * false.
     */
    public static boolean isActivityDestroyed(final Activity activity) {
        boolean result;
        if (Build.VERSION.SDK_INT >= 18) {
            result = activity.isFinishing() || activity.isDestroyed();
        } else {
            result = activity.isFinishing();
        }
        return result;
    }
}
