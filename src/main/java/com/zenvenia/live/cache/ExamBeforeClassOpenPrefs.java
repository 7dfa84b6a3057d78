/*
 * Gives one lazily created store backed by the private preferences file "ExamBeforeClassOpen"; the
 * private constructor leaves getInstance as the only entry point.
 */
package com.zenvenia.live.cache;

public class ExamBeforeClassOpenPrefs extends PrefsBase {
	private static ExamBeforeClassOpenPrefs instance;
	
	private ExamBeforeClassOpenPrefs(String prefsName) {
		super(prefsName);
	}
	
	public static ExamBeforeClassOpenPrefs getInstance() {
		if(instance == null) {
			synchronized (ExamBeforeClassOpenPrefs.class) {
				if(instance == null) {
					instance = new ExamBeforeClassOpenPrefs("ExamBeforeClassOpen");
				}
			}
		}
		return instance;
	}
}
