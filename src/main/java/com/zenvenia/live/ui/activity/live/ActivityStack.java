/*
 * Process-wide holder for at most one Activity. push replaces whatever is stored, top returns it
 * as a LiveActivity, and pop clears it. The lazily loaded Holder class creates the single
 * instance.
 */
package com.zenvenia.live.ui.activity.live;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    public List<Activity> activitys;

    public static ActivityStack getInstance() {
        return Holder.INSTANCE;
    }

    public void push(Activity activity){
        if (activitys == null){
            activitys = new ArrayList<>();
        }
        // The list is cleared before every add, so it never holds more than one entry.
        if (activitys.size() > 0){
            activitys.clear();
        }
        activitys.add(activity);
    }

    public LiveActivity top(){
        if (activitys != null && activitys.size() > 0){
            // The cast means top works only when the pushed activity is a LiveActivity.
            return (LiveActivity) activitys.get(0);
        }
        return null;
    }

    public void pop(){
        if (activitys != null && activitys.size() > 0){
            activitys.remove(0);
        }
    }

    private ActivityStack() {
    }

    private static class Holder {
        private static ActivityStack INSTANCE = new ActivityStack();
    }
}
