/*
 * Validates JSON text and converts objects to and from JSON through the Gson instance supplied by
 * GsonHolder.
 */
package com.ixnobex.baselibrary.utils;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

import app.json.GsonHolder;

public class JsonUtils {
    public static boolean isValidJson(String json) {
        // Null or empty text is reported as invalid without parsing.
        if (TextUtils.isEmpty(json)) return false;
        try {
            JsonParser.parseString(json);
        } catch (JsonParseException e) {
            return false;
        }
        return true;
    }

    public static String toJson(Object object) {
        return GsonHolder.getGson().toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GsonHolder.getGson().fromJson(json, clazz);
    }

    /**
     * Takes a Type so that generic targets such as a parameterized list can be read, which a plain
     * Class cannot express.
     */
    public static <T> T fromJsonType(String json, Type type) {
        return GsonHolder.getGson().fromJson(json, type);
    }
}
