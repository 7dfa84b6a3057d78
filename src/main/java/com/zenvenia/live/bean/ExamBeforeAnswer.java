/*
 * Parcelable list of questions for on-demand answering, with a question id, a unique id and a list
 * of QuestionInfo items. QuestionInfo must itself be Parcelable with a CREATOR. writeToParcel and
 * the Parcel constructor must keep the same field order: int, string, typed list.
 */
package com.zenvenia.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 点播答题列表
 */
public class ExamBeforeAnswer implements Parcelable {
    /**
     * data : [{"choise_id":"1","content":"题目","options":{"A":"1、绿灯亮","B":"2、黄灯亮","C":"3、红灯亮","D":"4、绿灯亮","E":"5、绿灯亮"},"score":""},{"choise_id":"2","content":"题目","options":{"A":"1、绿灯亮","B":"2、黄灯亮","C":"3、绿灯亮","D":"4、绿灯亮","E":"5、绿灯亮"},"score":""}]
     * question_id : 1
     * unique_id : unique_id
     */

    public static final Parcelable.Creator<ExamBeforeAnswer> CREATOR = new Parcelable.Creator<ExamBeforeAnswer>() {
        @Override
        public ExamBeforeAnswer createFromParcel(Parcel source) {
            return new ExamBeforeAnswer(source);
        }

        @Override
        public ExamBeforeAnswer[] newArray(int size) {
            return new ExamBeforeAnswer[size];
        }
    };
    private int question_id;
    private String unique_id;
    private ArrayList<QuestionInfo> data;

    public ExamBeforeAnswer() {
    }

    public ArrayList<QuestionInfo> getData() {
        return data;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setData(ArrayList<QuestionInfo> data) {
        this.data = data;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    @Override
    public String toString() {
        return "ExamBeforeAnswer{" +
                "question_id=" + question_id +
                ", unique_id='" + unique_id + '\'' +
                ", data=" + data +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.question_id);
        dest.writeString(this.unique_id);
        // writeTypedList has each item write its own fields, and createTypedArrayList rebuilds
        // them with QuestionInfo.CREATOR; a null list is marked as such and comes back null.
        dest.writeTypedList(this.data);
    }

    /**
     * Reads must mirror writeToParcel exactly; a new field has to be added at the same position on
     * both sides or every later value shifts.
     */
    protected ExamBeforeAnswer(Parcel in) {
        this.question_id = in.readInt();
        this.unique_id = in.readString();
        this.data = in.createTypedArrayList(QuestionInfo.CREATOR);
    }
}
