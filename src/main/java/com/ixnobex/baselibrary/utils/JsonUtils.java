package com.ixnobex.baselibrary.utils;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

public class JsonUtils {
    public static boolean isValidJson(String json) {
        // Null and empty strings are rejected before parsing.
        if (TextUtils.isEmpty(json)) return false;
        try {
            JsonParser.parseString(json);
        } catch (JsonParseException e) {
            return false;
        }
        return true;
    }
}
