/*
 * Holder pairing a lesson id with a state string; both getters return null when unset.
 */
package com.zenvenia.live.bean;

public class LessonChange {
    private String lessonId;
    private String state;

    public String getLessonId() {
        return lessonId;
    }

    public String getState() {
        return state;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setState(String state) {
        this.state = state;
    }

}
