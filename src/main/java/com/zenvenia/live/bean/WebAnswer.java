/*
 * Describes how an answer is presented: the answer text, sounds and animations for right and wrong
 * results, a timeout, a status, an answer status and a coin value. Every string getter turns null
 * or empty into "", so callers can use the results without null checks; timeout is a float that
 * starts at 0.0.
 */
package com.zenvenia.live.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class WebAnswer implements Serializable {
    private static final long serialVersionUID = 4637711921503838005L;
    private String answer;
    private String rightSound;
    private String wrongSound;
    private String rightAnimation;
    private String errorAnimation;
    private float timeout = 0.0F;
    private String status;
    private String answerStatus;
    private String coin;

    public String getAnswer() {
        return TextUtils.isEmpty(this.answer) ? "" : this.answer;
    }

    public String getAnswerStatus() {
        return TextUtils.isEmpty(this.answerStatus) ? "" : this.answerStatus;
    }

    public String getCoin() {
        return TextUtils.isEmpty(this.coin) ? "" : this.coin;
    }

    public String getErrorAnimation() {
        return TextUtils.isEmpty(this.errorAnimation) ? "" : this.errorAnimation;
    }

    public String getRightAnimation() {
        return TextUtils.isEmpty(this.rightAnimation) ? "" : this.rightAnimation;
    }

    public String getRightSound() {
        return TextUtils.isEmpty(this.rightSound) ? "" : this.rightSound;
    }

    public String getStatus() {
        return TextUtils.isEmpty(this.status) ? "" : this.status;
    }

    public float getTimeout() {
        return this.timeout;
    }

    public String getWrongSound() {
        return TextUtils.isEmpty(this.wrongSound) ? "" : this.wrongSound;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * The parameter is named status but fills answerStatus; setStatus fills the separate status
     * field.
     */
    public void setAnswerStatus(String status) {
        this.answerStatus = status;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setErrorAnimation(String errorAnimation) {
        this.errorAnimation = errorAnimation;
    }

    public void setRightAnimation(String rightAnimation) {
        this.rightAnimation = rightAnimation;
    }

    public void setRightSound(String rightSound) {
        this.rightSound = rightSound;
    }

    public void setStatus(String quizStatus) {
        this.status = quizStatus;
    }

    /**
     * No range check is made: any float, negative included, is stored.
     */
    public void setTimeout(float timeout) {
        this.timeout = timeout;
    }

    public void setWrongSound(String wrongSound) {
        this.wrongSound = wrongSound;
    }

    public String toString() {
        // toString shows the raw fields, so unset values print as null rather than the "" the
        // getters give.
        return "WebAnswer{" +
                "answer='" + answer + '\'' +
                ", rightSound='" + rightSound + '\'' +
                ", wrongSound='" + wrongSound + '\'' +
                ", rightAnimation='" + rightAnimation + '\'' +
                ", errorAnimation='" + errorAnimation + '\'' +
                ", timeout=" + timeout +
                ", status='" + status + '\'' +
                ", answerStatus='" + answerStatus + '\'' +
                ", coin='" + coin + '\'' +
                '}';
    }

    /**
     * Exposes the class's stream version constant; changing that constant makes earlier serialized
     * WebAnswer objects fail to load.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
