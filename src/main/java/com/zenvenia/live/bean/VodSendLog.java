/*
 * Carries one question log entry: a quick question id, a question type, a unique id and a correct
 * answer, with plain setters and getters.
 */
package com.zenvenia.live.bean;

import android.text.TextUtils;

public class VodSendLog {

    public String getCorrectAnswer() {
        // Null or empty becomes ""; getQuickQuestionId has no such check and can return null.
        return TextUtils.isEmpty(correctAnswer) ? "" : correctAnswer;
    }

    public int getQtype() {
        return qtype;
    }

    public String getQuickQuestionId() {
        return quickQuestionId;
    }

    public String getUniqueId() {
        return TextUtils.isEmpty(uniqueId) ? "" : uniqueId;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public void setQtype(int qtype) {
        this.qtype = qtype;
    }

    public void setQuickQuestionId(String quickQuestionId) {
        this.quickQuestionId = quickQuestionId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String toString() {
        // toString prints the raw fields, so unset strings show as null here even though the
        // getters return "".
        return "VodSendLog{" +
                "quickQuestionId='" + quickQuestionId + '\'' +
                ", qtype=" + qtype +
                ", uniqueId='" + uniqueId + '\'' +
                ", correctAnswer='" + correctAnswer + '\'' +
                '}';
    }

    private String correctAnswer;
    private int qtype;
    private String quickQuestionId;
    private String uniqueId;
}
