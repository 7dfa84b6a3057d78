/*
 * Gives one lazily created store backed by the private preferences file "SystemConfig"; the
 * constructor is private, so callers go through getInstance.
 */
package com.zenvenia.live.cache;

/**
 * 系统配置缓存
 */
public class SystemConfigPrefs extends PrefsBase {
	private static SystemConfigPrefs instance;
	
	private SystemConfigPrefs(String prefsName) {
		super(prefsName);
	}
	
	public static SystemConfigPrefs getInstance() {
		if(instance == null) {
			synchronized (SystemConfigPrefs.class) {
				if(instance == null) {
					instance = new SystemConfigPrefs("SystemConfig");
				}
			}
		}
		return instance;
	}
}
