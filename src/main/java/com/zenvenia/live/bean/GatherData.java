/*
 * Parcelable set of five string ids for a lesson context: course, hmaster, teacher, lesson and
 * sclass.
 */
package com.zenvenia.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GatherData implements Parcelable {

    private String course_id;
    private String hmaster_id;
    private String teacher_id;
    private String lesson_id;
    private String sclass_id;

    public String getCourse_id() {
        return course_id;
    }

    public String getHmaster_id() {
        return hmaster_id;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public String getSclass_id() {
        return sclass_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setHmaster_id(String hmaster_id) {
        this.hmaster_id = hmaster_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public void setSclass_id(String sclass_id) {
        this.sclass_id = sclass_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    @Override
    public String toString() {
        return "GatherData{" +
                "course_id='" + course_id + '\'' +
                ", hmaster_id='" + hmaster_id + '\'' +
                ", teacher_id='" + teacher_id + '\'' +
                ", lesson_id='" + lesson_id + '\'' +
                ", sclass_id='" + sclass_id + '\'' +
                '}';
    }

    public GatherData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is course, hmaster, teacher, lesson, sclass, and the Parcel constructor
        // reads the same sequence. Every field is a String, so swapping two lines on only one side
        // would swap values silently instead of failing.
        dest.writeString(this.course_id);
        dest.writeString(this.hmaster_id);
        dest.writeString(this.teacher_id);
        dest.writeString(this.lesson_id);
        dest.writeString(this.sclass_id);
    }

    /**
     * Null ids survive the round trip, since writeString marks null and readString returns it.
     */
    protected GatherData(Parcel in) {
        this.course_id = in.readString();
        this.hmaster_id = in.readString();
        this.teacher_id = in.readString();
        this.lesson_id = in.readString();
        this.sclass_id = in.readString();
    }

    /**
     * Parcel and Bundle APIs use CREATOR to rebuild this type; newArray only allocates, leaving
     * every slot null.
     */
    public static final Creator<GatherData> CREATOR = new Creator<GatherData>() {
        @Override
        public GatherData createFromParcel(Parcel source) {
            return new GatherData(source);
        }

        @Override
        public GatherData[] newArray(int size) {
            return new GatherData[size];
        }
    };
}
