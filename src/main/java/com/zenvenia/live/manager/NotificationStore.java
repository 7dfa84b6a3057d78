/*
 * Keeps track of notification values that have already been seen, so callers can check hasChanged
 * before they save. Type "1" keeps only the latest value, in the private SharedPreferences file
 * "Notification" under the key "Notification", so it survives restarts. Type "2" adds each value
 * to an in-memory list for the life of the process. No code here removes entries from that list.
 */
package com.zenvenia.live.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenvenia.live.LiveApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息缓存
 * type 1  缓存到SharedPreferences
 * type 2  临时缓存到内存
 */
public class NotificationStore {
    protected SharedPreferences preferences;
    private List<String> pendingList = new ArrayList<>();

    private static class SingletonHolder {
        private static final NotificationStore instance = new NotificationStore();
    }

    public static NotificationStore getInstance() {
        return NotificationStore.SingletonHolder.instance;
    }

    private NotificationStore() {
        preferences = LiveApp.sInstance.getSharedPreferences("Notification", Context.MODE_PRIVATE);
    }

    /**
     * An empty value or type, or a type other than "1" or "2", is silently ignored. For type "1",
     * apply() writes to disk asynchronously, and each save overwrites the previous value.
     */
    public void save(String value, String type) {
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(value)) {
            //保存到preferences
            if ("1".equals(type)) {
                SharedPreferences.Editor edit = preferences.edit();
                edit.putString("Notification", value);
                edit.apply();
            } else if ("2".equals(type)) {
                //缓存到内存
                if (pendingList != null) {
                    pendingList.add(value);
                }
            }
        }
    }

    /**
     * Example for type "1": if "a" is stored, hasChanged("a","1") is false and hasChanged("b","1")
     * is true. Empty arguments and unknown types return false, so they are treated as already
     * cached.
     */
    public boolean hasChanged(String value, String type) {
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(value)) {
            //判断当前是否已经被缓存了 缓存了返回false  未缓存返回true
            if ("1".equals(type)) {
                String lastOne = preferences.getString("Notification", "");
                if (TextUtils.isEmpty(lastOne)) {
                    return true;
                } else {
                    //判断当前值和最后一条是否一致
                    return !value.equals(lastOne);
                }
            } else if ("2".equals(type)) {
                if (pendingList != null) {
                    return !pendingList.contains(value);
                }
            }
            return false;
        } else {
            return false;
        }
    }
}
