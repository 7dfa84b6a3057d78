/*
 * Holds the lesson-start data: video address, server time, class, teacher, lesson and course ids
 * and a teacher object. Getters give fallback values in place of empty or null ones, while
 * toString prints the raw fields, so the two can disagree for unset fields.
 */
package com.zenvenia.live.bean;

import com.ixnobex.baselibrary.utils.TextCheckUtils;

import java.io.Serializable;

public class BeginLesson implements Serializable {
    private static final long serialVersionUID = 7552911627054880552L;

    public VideoUrl live_video_address;
    public long srv_time;
    public String srv_utime;
    public String class_id;
    public String teacher_id;
    public String lesson_id;
    public String course_id;
    public Teacher teacher;

    public BeginLesson() {

    }

    public String getClass_id() {

        // Any value that TextCheckUtils.isEmpty flags becomes "", the same fallback used for
        // teacher_id.
        return TextCheckUtils.isEmpty(class_id) ? "" : class_id;
    }

    public String getCourse_id() {

        // Course and lesson ids fall back to "0" rather than "", so an unset course_id reads as
        // "0".
        return TextCheckUtils.isEmpty(course_id) ? "0" : course_id;
    }

    public String getLesson_id() {

        return TextCheckUtils.isEmpty(lesson_id) ? "0" : lesson_id;
    }

    public VideoUrl getLive_video_address() {

        // A new VideoUrl is built on each call when the field is null and is not stored, so
        // changes made to it are lost unless passed to setLive_video_address.
        return live_video_address == null ? new VideoUrl() : live_video_address;
    }

    /**
     * Primitive, so it reads 0 when never set.
     */
    public long getSrv_time() {
        return srv_time;
    }

    public String getSrv_utime() {
        return srv_utime;
    }

    public Teacher getTeacher() {
        // Same rule as getLive_video_address: a fresh, unstored Teacher on each call while the
        // field is null.
        return teacher == null ? new Teacher() : teacher;
    }

    public String getTeacher_id() {

        return TextCheckUtils.isEmpty(teacher_id) ? "" : teacher_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public void setLive_video_address(
            VideoUrl live_video_address) {
        this.live_video_address = live_video_address;
    }

    public void setSrv_time(long srv_time) {
        this.srv_time = srv_time;
    }

    public void setSrv_utime(String srv_utime) {
        this.srv_utime = srv_utime;
    }

    public void setTeacher(Teacher teacher) {
        this.teacher = teacher;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    @Override
    public String toString() {
        return "BeginLesson{" +
                "live_video_address=" + live_video_address +
                ", srv_time=" + srv_time +
                ", srv_utime='" + srv_utime + '\'' +
                ", class_id='" + class_id + '\'' +
                ", teacher_id='" + teacher_id + '\'' +
                ", lesson_id='" + lesson_id + '\'' +
                ", course_id='" + course_id + '\'' +
                ", teacher=" + teacher +
                '}';
    }
}
