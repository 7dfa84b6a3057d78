/*
 * Holds one comment message as eight strings: student, teacher, class and lesson ids, a client
 * time, the comment text, a mark and a receive unique id. Every getter returns its field as
 * stored, so unset fields read as null, and toString prints all eight fields.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and any change to
 * its fields changes that value.
 */
public class Comment implements Serializable {

    private String student_id;
    private String teacher_id;
    private String class_id;
    private String lesson_id;
    private String client_time;

    private String comment;
    private String mark;
    /**
     * CommentResponse carries a field with this same name, recv_unique_id.
     */
    private String recv_unique_id;

    public String getClass_id() {
        return class_id;
    }

    public String getClient_time() {
        return client_time;
    }

    public String getComment() {
        return comment;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public String getMark() {
        return mark;
    }

    public String getRecv_unique_id() {
        return recv_unique_id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setClient_time(String client_time) {
        this.client_time = client_time;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setRecv_unique_id(String recv_unique_id) {
        this.recv_unique_id = recv_unique_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    @Override
    public String toString() {
        // Null fields print as null inside the quotes; for example, an unset mark appears as
        // mark='null'.
        return "Comment{" +
                "student_id='" + student_id + '\'' +
                ", teacher_id='" + teacher_id + '\'' +
                ", class_id='" + class_id + '\'' +
                ", lesson_id='" + lesson_id + '\'' +
                ", client_time='" + client_time + '\'' +
                ", comment='" + comment + '\'' +
                ", mark='" + mark + '\'' +
                ", recv_unique_id='" + recv_unique_id + '\'' +
                '}';
    }
}
