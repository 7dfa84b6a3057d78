/*
 * Holds the reply to a comment: a receive unique id, class and lesson ids, a server time and a
 * result string. Three getters substitute a default when their field is null or empty, while the
 * class and lesson getters return the raw values.
 */
package com.zenvenia.live.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class CommentResponse implements Serializable {

    private String recv_unique_id;
    private String class_id;
    private String lesson_id;
    private String srv_time;
    private String result;

    public String getClass_id() {
        return class_id;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public String getRecv_unique_id() {
        return TextUtils.isEmpty(recv_unique_id) ? "" : recv_unique_id;
    }

    public String getResult() {
        // An absent result reads as "1", and so does a stored "", so callers never see null or
        // empty from this getter.
        return TextUtils.isEmpty(result) ? "1" : result;
    }

    public String getSrv_time() {
        return TextUtils.isEmpty(srv_time) ? "" : srv_time;
    }


    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public void setRecv_unique_id(String recv_unique_id) {
        this.recv_unique_id = recv_unique_id;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSrv_time(String srv_time) {
        this.srv_time = srv_time;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so it can show null where the getters would return "" or "1".
        return "CommentResponse{" +
                "recv_unique_id='" + recv_unique_id + '\'' +
                ", class_id='" + class_id + '\'' +
                ", lesson_id='" + lesson_id + '\'' +
                ", srv_time='" + srv_time + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
