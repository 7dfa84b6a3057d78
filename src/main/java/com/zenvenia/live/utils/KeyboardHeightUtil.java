/*
 * Keeps a keyboard height in pixels in a static cache backed by default shared preferences, and
 * falls back to 300 dp until a positive height has been saved.
 */
package com.zenvenia.live.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 软键盘高度获取
 */
public class KeyboardHeightUtil {

    private static int cachedKeyboardHeight = -1;

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest, e.g. 10 dp at density 2.625 gives 26.25
        // + 0.5 = 26.75, truncated to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getKeyboardHeight(Context context) {
        if (cachedKeyboardHeight < 0) {
            cachedKeyboardHeight = dpToPx(context, 300);
        }

        // Preferences are read on every call, so a positive saved height replaces the cache; a
        // stored zero or a missing key keeps the current value.
        int savedValue = PreferenceManager.getDefaultSharedPreferences(context).getInt("DEF_KEYBOARDHEIGHT", 0);
        if (savedValue > 0 && cachedKeyboardHeight != savedValue) {
            cachedKeyboardHeight = savedValue;
        }

        return cachedKeyboardHeight;
    }

    public static void saveKeyboardHeight(Context context, int height) {
        // Writes only when the value changes; commit writes synchronously on the calling thread.
        if (cachedKeyboardHeight != height) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("DEF_KEYBOARDHEIGHT", height).commit();
            cachedKeyboardHeight = height;
        }
    }

}
