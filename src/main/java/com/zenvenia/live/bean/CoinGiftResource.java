/*
 * Carries a gift feedback record made of seven string fields (class, display, lesson, teacher,
 * task name and two server time strings) plus a nested TaskDataEntity holding a state, a question
 * id and a GiftEntity. The gift can only be reached through getTask_data().getGiftEntity(), so
 * callers must handle a null task_data before going further. Every getter returns its stored value
 * unchanged, with no defaults.
 */
package com.zenvenia.live.bean;

import com.zenvenia.live.bean.resource.GiftEntity;

/**
 * 礼物反馈回报 Bean
 */

public class CoinGiftResource {

    private String class_id;
    private String display;
    private String lesson_id;
    private String srv_time;
    private String srv_utime;
    /**
     * This is the only link from the response to the gift details, and it stays null unless
     * setTask_data is called.
     */
    private TaskDataEntity task_data;
    private String task_name;
    private String teacher_id;

    public String getClass_id() {
        return class_id;
    }

    public String getDisplay() {
        return display;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public String getSrv_time() {
        return srv_time;
    }

    public String getSrv_utime() {
        return srv_utime;
    }

    public TaskDataEntity getTask_data() {
        return task_data;
    }

    public String getTask_name() {
        return task_name;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public void setSrv_time(String srv_time) {
        this.srv_time = srv_time;
    }

    public void setSrv_utime(String srv_utime) {
        this.srv_utime = srv_utime;
    }

    public void setTask_data(TaskDataEntity task_data) {
        this.task_data = task_data;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    /**
     * The class is static, so a TaskDataEntity can be built without an outer CoinGiftResource. Its
     * state and question_id are plain strings kept exactly as given.
     */
    public static class TaskDataEntity {
        private String state;
        private String question_id;
        /**
         * Stored and returned by reference, so any change made to the returned GiftEntity is seen
         * by every holder of this TaskDataEntity.
         */
        private GiftEntity giftEntity;

        public GiftEntity getGiftEntity() {
            return giftEntity;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public String getState() {
            return state;
        }

        public void setGiftEntity(GiftEntity giftEntity) {
            this.giftEntity = giftEntity;
        }

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }

        public void setState(String state) {
            this.state = state;
        }
    }

}
