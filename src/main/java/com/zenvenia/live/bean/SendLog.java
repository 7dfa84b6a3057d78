/*
 * Holds one log entry: a value, a type, a numeric question type, a correct answer and a unique id.
 * Only the correct-answer and unique-id getters normalise null or empty to "". value and type are
 * returned as stored.
 */
package com.zenvenia.live.bean;

import android.text.TextUtils;

public class SendLog {
    private String value;
    private String type;
    private int q_type;
    private String correct_answer;
    private String uniqueId;

    /**
     * Uses TextUtils.isEmpty, so both null and "" come back as "".
     */
    public String getCorrect_answer() {
        return TextUtils.isEmpty(correct_answer) ? "" : correct_answer;
    }

    public int getQ_type() {
        return q_type;
    }

    /**
     * Returned unchanged and may be null, unlike getCorrect_answer and getUniqueId.
     */
    public String getType() {
        return type;
    }

    public String getUniqueId() {
        return TextUtils.isEmpty(uniqueId) ? "" : uniqueId;
    }

    /**
     * Also returned unchanged and may be null.
     */
    public String getValue() {
        return value;
    }

    public void setCorrect_answer(String correct_answer) {
        this.correct_answer = correct_answer;
    }

    public void setQ_type(int q_type) {
        this.q_type = q_type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Reads the raw fields, so empty values normalised by the getters may still print here as
        // "null".
        return "SendLog{" +
                "value='" + value + '\'' +
                ", type='" + type + '\'' +
                ", q_type=" + q_type +
                ", correct_answer='" + correct_answer + '\'' +
                ", uniqueId='" + uniqueId + '\'' +
                '}';
    }
}
