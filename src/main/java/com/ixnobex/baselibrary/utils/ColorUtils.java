/*
 * Parses a color string with a fallback chain: first value, then defaultValue if value is empty,
 * then a fixed color.
 */
package com.ixnobex.baselibrary.utils;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtils {
    public static int parseColor(String value, String defaultValue) {
        return parseColorWithFallback(value, defaultValue, Color.WHITE);
    }

    public static int parseColorWithFallback(String value, String defaultValue, int colorValue) {
        String finalValue = TextUtils.isEmpty(value) ? defaultValue : value;
        if (TextUtils.isEmpty(finalValue)) {
            return colorValue;
        }
        // A non-empty but unparseable value returns colorValue directly without trying
        // defaultValue, so parseColor("blue2", "#000000") gives white.
        try {
           return Color.parseColor(finalValue);
        } catch (Exception e) {
            return colorValue;
        }
    }
}
