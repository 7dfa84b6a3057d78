/*
 * Gives one lazily created, process-wide store backed by the private preferences file "ApiConfig",
 * with every typed read and write helper from PrefsBase.
 */
package com.zenvenia.live.cache;

/**
 * ApiConfig缓存
 */
public class ApiConfigPrefs extends PrefsBase {
	private static ApiConfigPrefs instance;
	
	protected ApiConfigPrefs(String prefsName) {
		super(prefsName);
	}
	
	public static ApiConfigPrefs getInstance() {
		if(instance == null) {
			synchronized (ApiConfigPrefs.class) {
				if(instance == null) {
					instance = new ApiConfigPrefs("ApiConfig");
				}
			}
		}
		return instance;
	}
}
