package app.util;

import android.util.Log;

public final class GatherLog {
    private static final String TAG = "GatherLog";

    private GatherLog() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logWithTag(String tag, String message) {
        Log.d(TAG, tag + " " + message);
    }
}
