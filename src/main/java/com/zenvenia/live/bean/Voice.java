/*
 * Holds a speech evaluation result as strings (score, completion, fluency, fullness, star,
 * conclusion, word and language flags) plus a canal value, and can travel between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the nine fields
 * in the same order, since a Parcel is read back strictly by position.
 */
package com.zenvenia.live.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Voice implements Parcelable {

    public Voice(String canal) {
        this.canal = canal;
    }

    /**
     * Android calls this creator to rebuild a Voice from a Parcel or to allocate an array of them.
     */
    public static final Parcelable.Creator<Voice> CREATOR = new Parcelable.Creator<Voice>() {
        public Voice createFromParcel(Parcel source) {
            return new Voice(source);
        }

        public Voice[] newArray(int size) {
            return new Voice[size];
        }
    };

    public String getCanal() {
        return this.canal;
    }

    public String getCompletion() {
        // Completion, fluency, fullness and star default to "0" when empty, while score,
        // conclusion and isEn default to "", and isWord and canal come back raw.
        return TextUtils.isEmpty(this.completion) ? "0" : this.completion;
    }

    public String getConclusion() {
        return TextUtils.isEmpty(this.conclusion) ? "" : this.conclusion;
    }

    public String getFluency() {
        return TextUtils.isEmpty(this.fluency) ? "0" : this.fluency;
    }

    public String getFullness() {
        return TextUtils.isEmpty(this.fullness) ? "0" : this.fullness;
    }

    public String getIsEn() {
        return TextUtils.isEmpty(this.isEn) ? "" : this.isEn;
    }

    public String getIsWord() {
        return this.isWord;
    }

    public String getScore() {
        return TextUtils.isEmpty(this.score) ? "" : this.score;
    }

    public String getStar() {
        return TextUtils.isEmpty(this.star) ? "0" : this.star;
    }

    public void setCanal(String canal) {
        this.canal = canal;
    }

    public void setCompletion(String data) {
        this.completion = data;
    }

    public void setConclusion(String data) {
        this.conclusion = data;
    }

    public void setFluency(String data) {
        this.fluency = data;
    }

    public void setFullness(String data) {
        this.fullness = data;
    }

    public void setIsEn(String isEn) {
        this.isEn = isEn;
    }

    public void setIsWord(String isWord) {
        this.isWord = isWord;
    }

    public void setScore(String data) {
        this.score = data;
    }

    public void setStar(String data) {
        this.star = data;
    }

    public String toString() {
        return "Voice{" +
                "score='" + score + '\'' +
                ", completion='" + completion + '\'' +
                ", fluency='" + fluency + '\'' +
                ", fullness='" + fullness + '\'' +
                ", star='" + star + '\'' +
                ", conclusion='" + conclusion + '\'' +
                ", isWord='" + isWord + '\'' +
                ", isEn='" + isEn + '\'' +
                ", canal='" + canal + '\'' +
                '}';
    }

    private String score;
    private String completion;
    private String fluency;
    private String fullness;
    private String star;
    private String conclusion;
    private String isWord;
    private String isEn;
    private String canal;

    /**
     * Zero means the parcel holds no file descriptors, which fits because only strings are
     * written.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Order is score, completion, fluency, fullness, star, conclusion, isWord, isEn, canal; a
        // new field must go in the same slot here and in Voice(Parcel), or every later field is
        // read into the wrong member.
        dest.writeString(this.score);
        dest.writeString(this.completion);
        dest.writeString(this.fluency);
        dest.writeString(this.fullness);
        dest.writeString(this.star);
        dest.writeString(this.conclusion);
        dest.writeString(this.isWord);
        dest.writeString(this.isEn);
        dest.writeString(this.canal);
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them; readString returns null where
     * a null was written.
     */
    protected Voice(Parcel in) {
        this.score = in.readString();
        this.completion = in.readString();
        this.fluency = in.readString();
        this.fullness = in.readString();
        this.star = in.readString();
        this.conclusion = in.readString();
        this.isWord = in.readString();
        this.isEn = in.readString();
        this.canal = in.readString();
    }
}
