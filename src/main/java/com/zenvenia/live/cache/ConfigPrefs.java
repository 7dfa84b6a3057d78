/*
 * Gives one lazily created store backed by the private preferences file "Config", which PrefsBase
 * also uses to keep values across a clear.
 */
package com.zenvenia.live.cache;

/**
 * 应用配置信息缓存
 */
public class ConfigPrefs extends PrefsBase {

	private static ConfigPrefs instance;
	
	protected ConfigPrefs(String prefsName) {
		super(prefsName);
	}
	
	public static ConfigPrefs getInstance() {
		if(instance == null) {
			synchronized (ConfigPrefs.class) {
				if(instance == null) {
					instance = new ConfigPrefs("Config");
				}
			}
		}
		return instance;
	}
}
