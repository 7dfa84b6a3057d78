/*
 * Parcelable state of an on-demand quiz: done flag, server time, answer duration, class, lesson
 * and teacher ids and the nested ExamBeforeAnswer. The nested answer is written with
 * writeParcelable, which stores its class name first. It is read back with ExamBeforeAnswer's
 * class loader. Field order in writeToParcel and the Parcel constructor must match.
 */
package com.zenvenia.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 点播答题
 */
public class ExamBeforeResult implements Parcelable {
    public static final Parcelable.Creator<ExamBeforeResult> CREATOR = new Parcelable.Creator<ExamBeforeResult>() {
        @Override
        public ExamBeforeResult createFromParcel(Parcel source) {
            return new ExamBeforeResult(source);
        }

        @Override
        public ExamBeforeResult[] newArray(int size) {
            return new ExamBeforeResult[size];
        }
    };
    /**
     * answer : {"data":[{"content":"题目","choise_id":"1","options":{"A":"1、绿灯亮","B":"2、黄灯亮","C":"3、红灯亮","D":"4、绿灯亮","E":"5、绿灯亮"}},{"content":"题目","choise_id":"2","options":{"A":"1、绿灯亮","B":"2、黄灯亮","C":"3、绿灯亮","D":"4、绿灯亮","E":"5、绿灯亮"}}],"question_id":"1","unique_id":"unique_id"}
     * isDone : false
     */

    private boolean isDone;
    private long srv_time;
    private int time_length;//做题时长
    private String classId;//班级ID
    private String lessonId;//lessonId
    private String teacherId;//老师ID
    private ExamBeforeAnswer answer;

    public ExamBeforeResult() {
    }

    public ExamBeforeAnswer getAnswer() {
        return answer;
    }

    public String getClassId() {
        return classId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public long getSrv_time() {
        return srv_time;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public int getTime_length() {
        return time_length;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setAnswer(ExamBeforeAnswer answer) {
        this.answer = answer;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setSrv_time(long srv_time) {
        this.srv_time = srv_time;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTime_length(int time_length) {
        this.time_length = time_length;
    }

    @Override
    public String toString() {
        return "ExamBeforeResult{" +
                "isDone=" + isDone +
                ", srv_time=" + srv_time +
                ", time_length=" + time_length +
                ", classId='" + classId + '\'' +
                ", lessonId='" + lessonId + '\'' +
                ", teacherId='" + teacherId + '\'' +
                ", answer=" + answer +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.isDone ? (byte) 1 : (byte) 0);
        dest.writeLong(this.srv_time);
        dest.writeInt(this.time_length);
        dest.writeString(this.classId);
        dest.writeString(this.lessonId);
        dest.writeString(this.teacherId);
        // writeParcelable records the class name before the object's own fields, and a null answer
        // is written as a null marker that reads back as null.
        dest.writeParcelable(this.answer, flags);
    }

    /**
     * Reads in exactly the order written: byte, long, int, three strings, then the parcelable; any
     * mismatch shifts every later field and corrupts them silently, since three fields share the
     * String type.
     */
    protected ExamBeforeResult(Parcel in) {
        this.isDone = in.readByte() != 0;
        this.srv_time = in.readLong();
        this.time_length = in.readInt();
        this.classId = in.readString();
        this.lessonId = in.readString();
        this.teacherId = in.readString();
        this.answer = in.readParcelable(ExamBeforeAnswer.class.getClassLoader());
    }
}
