/*
 * Opens SchemeFilterActivity with a URI taken from the "data" member of a JSON string. Empty input
 * is ignored, and any parse or start failure is only printed.
 */
package com.zenvenia.live.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zenvenia.live.ui.activity.SchemeFilterActivity;

import org.json.JSONObject;

/**
 * @desc    页面跳转工具类
 */
public class SchemeJumpUtils {

    private static void startSchemeFilter(Context context, String schemeUrl) {
        try {
            // The input must be JSON object text with a "data" member. A missing member throws
            // JSONException, which is caught below, so no activity starts.
            JSONObject schemeUrlJson = new JSONObject(schemeUrl);
            Intent intent = new Intent(context, SchemeFilterActivity.class);
            String URL = schemeUrlJson.getString("data");
            Uri uri;
            try {
                uri = Uri.parse(URL);
            } catch (Exception e) {
                uri = Uri.parse("");
            }
            intent.setData(uri);
            // NEW_TASK allows starting from a non-activity context. CLEAR_TOP removes any
            // activities above an existing SchemeFilterActivity in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 跳转
     */
    public static void jumpByScheme(Context context, String schemeUrl) {
        if (TextUtils.isEmpty(schemeUrl)) {
            return;
        }
        try {
            startSchemeFilter(context, schemeUrl);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
