/*
 * Wraps one private SharedPreferences file with typed getters and setters. Getters return the
 * caller's default for a missing key. Each setter opens an editor and commits at once. Subclasses
 * only pick the file name and keep a single instance. The clearing helper ties every subclass to
 * the "Config" store: it copies a few values from that store, wipes this file, then writes them
 * back.
 */
package com.zenvenia.live.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.bean.UserInfo;

import java.util.Map;

public abstract class PrefsBase {
	protected SharedPreferences prefs;
	
	protected PrefsBase(String prefsName) {
		// LiveApp.sInstance is dereferenced here, so the application object must exist before any
		// subclass is first requested.
		prefs = LiveApp.sInstance.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
	
	public void clearPreservingSome() {
        // 保存一些数据
        long coundDownTime = ConfigPrefs.getInstance().getLong("count_down",0);
        long coundDownTimeInstall = ConfigPrefs.getInstance().getLong("count_down_install",0);
        boolean first = ConfigPrefs.getInstance().getBoolean("first_show_illustration",true);
        String phoneNum = UserInfo.getInstance().getUserPhoneNum();
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        // commit is synchronous, so the wipe is finished before the preserved values are written
        // back below.
        editor.commit();

        ConfigPrefs.getInstance().putBoolean("first_show_illustration",first);
        // The current phone number goes to the config store under "phonenum_old", whichever file
        // was just cleared.
        ConfigPrefs.getInstance().putString("phonenum_old",phoneNum);
        ConfigPrefs.getInstance().putLong("count_down",coundDownTime);
        ConfigPrefs.getInstance().putLong("count_down_install",coundDownTimeInstall);
    }

	public Map<String, ?> getAll() {
		
		return prefs.getAll();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}
	
	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}
	
	public long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}
	
	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}
	
	public void remove(String key) {
		// Each write method opens its own editor and commits synchronously, so a series of puts
		// stores each value separately.
		Editor editor = prefs.edit();
		editor.remove(key);
		editor.commit();
	}
	
	public void putBoolean(String key, boolean value) {
		Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public void putInt(String key, int value) {
		Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public void putLong(String key, long value) {
		Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	public void putString(String key, String value) {
		Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
