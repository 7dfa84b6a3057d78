/*
 * Serializable holder for a lesson's homework state: an end time kept as a string and two int
 * fields.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class HomeworkStatus implements Serializable{

    private static final long serialVersionUID = -1975722417553570709L;

    private String endTime;
    /**
     * Both ints read 0 when unset; lessonIndex is an int here but a string in HomeworkRequest.
     */
    private int homeworkStatus;
    private int lessonIndex;

    public String getEndTime() {
        return endTime;
    }

    public int getHomeworkStatus() {
        return homeworkStatus;
    }

    public int getLessonIndex() {
        return lessonIndex;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHomeworkStatus(int homeworkStatus) {
        this.homeworkStatus = homeworkStatus;
    }

    public void setLessonIndex(int lessonIndex) {
        this.lessonIndex = lessonIndex;
    }
}
