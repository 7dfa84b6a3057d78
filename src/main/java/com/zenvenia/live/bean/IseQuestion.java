/*
 * Holds a language, a word type and a standard answer. Every getter uses TextUtils.isEmpty, so
 * both null and "" come back as "" and callers never get null.
 */
package com.zenvenia.live.bean;

import android.text.TextUtils;

public class IseQuestion {

    private String language;
    private String wordtype;
    private String standardanswer;

    public String getLanguage() {
        return TextUtils.isEmpty(language) ? "" : language;
    }

    public String getStandardanswer() {
        return TextUtils.isEmpty(standardanswer) ? "" : standardanswer;
    }

    public String getWordtype() {
        return TextUtils.isEmpty(wordtype) ? "" : wordtype;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setStandardanswer(String standardanswer) {
        this.standardanswer = standardanswer;
    }

    public void setWordtype(String wordtype) {
        this.wordtype = wordtype;
    }

    /**
     * Prints the stored fields, so unset ones show as null, unlike the getters.
     */
    @Override
    public String toString() {
        return "IseQuestion{" +
                "language='" + language + '\'' +
                ", wordtype='" + wordtype + '\'' +
                ", standardanswer='" + standardanswer + '\'' +
                '}';
    }
}
