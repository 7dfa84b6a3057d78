/*
 * Carries class, lesson, student and teacher ids plus a server time. Its field and accessor names
 * are in snake_case, unlike the camelCase LiveHandUpResponseData. The string getters give "" for
 * null.
 */
package com.zenvenia.live.bean.lianmai;

public class LiveHandUpRequestData {

    private String class_id;
    private String lesson_id;
    /**
     * A primitive long, so it reads 0 when never set; this class fixes no unit or clock for it.
     */
    private long srv_time;
    private String student_id;
    private String teacher_id;

    public String getClass_id() {
        if(null==class_id){
            return "";
        }
        return class_id;
    }

    public String getLesson_id() {
        if(null==lesson_id){
            return "";
        }
        return lesson_id;
    }

    public long getSrv_time() {
        return srv_time;
    }

    /**
     * The student id is the one field here that LiveHandUpResponseData has no counterpart for.
     */
    public String getStudent_id() {
        if(null==student_id){
            return "";
        }
        return student_id;
    }

    public String getTeacher_id() {
        if(null==teacher_id){
            return "";
        }
        return teacher_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public void setSrv_time(long srv_time) {
        this.srv_time = srv_time;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }
}
