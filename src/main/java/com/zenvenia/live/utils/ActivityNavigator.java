/*
 * Starts an activity from either the LiveApp.sInstance context or a caller's context. One path
 * clears the task and passes a phone number extra; the other finishes the calling activity.
 */
package com.zenvenia.live.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenvenia.live.LiveApp;

public class ActivityNavigator {

    public static void startActivityWithPhoneNumber(Class<? extends Activity> activityClass, String phoneNumber) {
        Intent intent = new Intent(LiveApp.sInstance, activityClass);
        // CLEAR_TASK combined with NEW_TASK empties the existing task, so the target becomes its
        // only activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("phoneNumber", phoneNumber);
        LiveApp.sInstance.startActivity(intent);
    }

    public static void startActivityAndFinish(Context context,Class<? extends Activity> activityClass) {
        Intent intent = new Intent(LiveApp.sInstance, activityClass);
        if (context == null) {
            LiveApp.sInstance.startActivity(intent);
        } else {
            // A non-null context must be an Activity, or the cast below throws ClassCastException.
            context.startActivity(intent);
            ((Activity)context).finish();
        }
    }
}
