/*
 * Each call reopens the same private file by name through the passed Context, so put and get meet
 * on shared keys.
 */
package orange.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values of the gather library, kept in their own preferences file.
 */
public final class PreferenceUtils {
    private static final String NAME = "orange_prefs";

    private PreferenceUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Declared Object, but it returns getString's result: the stored string, or defaultValue.
     */
    public static Object get(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    /**
     * apply() updates memory at once and writes to disk later, so a following get already sees the
     * value.
     */
    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
