/*
 * A mutable request bean that carries string identifiers for a PK plus a long srv_time. Callers
 * fill it through the setters. Only getSmall_id and getStudent_id turn a null field into an empty
 * string; the other getters return null when the field was never set.
 */
package com.zenvenia.live.bean.pk;

/**
 * 发起pk支持参数
 */
public class LivePKRequestData {

    private String class_id; //直播小班ID
    private String lesson_id; //直播课ID
    private String teacher_id;//老师的ID
    private String small_id; //本小班的ID
    private String sub_type;
    private String student_id;//学生ID
    /**
     * Stays 0 until setSrv_time is called, because a primitive long cannot be null.
     */
    private long srv_time;

    public String getClass_id() {
        return class_id;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    /**
     * Returns "" rather than null, so callers can concatenate or compare the value without a null
     * check; setting null or never setting it gives the same result.
     */
    public String getSmall_id() {
        return small_id == null ? "" : small_id;
    }

    public long getSrv_time() {
        return srv_time;
    }

    public String getStudent_id() {
        return student_id == null ? "" : student_id;
    }

    public String getSub_type() {
        return sub_type;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public void setSmall_id(String small_id) {
        this.small_id = small_id;
    }

    public void setSrv_time(long srv_time) {
        this.srv_time = srv_time;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }
}
