/*
 * Gives one lazily created store backed by the private preferences file "ExamBeforeClassAnswer";
 * the constructor is private, so getInstance is the only way in.
 */
package com.zenvenia.live.cache;

public class ExamBeforeClassAnswerPrefs extends PrefsBase {
	private static ExamBeforeClassAnswerPrefs instance;
	
	private ExamBeforeClassAnswerPrefs(String prefsName) {
		super(prefsName);
	}
	
	public static ExamBeforeClassAnswerPrefs getInstance() {
		if(instance == null) {
			synchronized (ExamBeforeClassAnswerPrefs.class) {
				if(instance == null) {
					instance = new ExamBeforeClassAnswerPrefs("ExamBeforeClassAnswer");
				}
			}
		}
		return instance;
	}
}
