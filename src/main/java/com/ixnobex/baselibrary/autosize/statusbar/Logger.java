/*
 * Gates debug and warning logcat output, all under one fixed tag, behind a single process-wide
 * switch.
 */
package com.ixnobex.baselibrary.autosize.statusbar;

import android.util.Log;

/**
 * 调试打印
 */
public class Logger {

    private static final String TAG = "AndroidAutoSize";

    /**
     * Starts false, so nothing is logged until setEnabled(true) is called; the flag is static and
     * shared by all callers.
     */
    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void warn(String msg) {
        if (enabled) {
            Log.w(TAG, msg);
        }
    }
}
