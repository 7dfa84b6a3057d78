/*
 * Gives one lazily created store backed by the private preferences file "WebRes", with the typed
 * read and write helpers of PrefsBase.
 */
package com.zenvenia.live.cache;

/**
 * WEB资源缓存
 */
public class WebResPrefs extends PrefsBase {
	private static WebResPrefs instance;
	
	private WebResPrefs(String prefsName) {
		super(prefsName);
	}
	
	public static WebResPrefs getInstance() {
		if(instance == null) {
			synchronized (WebResPrefs.class) {
				if(instance == null) {
					instance = new WebResPrefs("WebRes");
				}
			}
		}
		return instance;
	}
}
