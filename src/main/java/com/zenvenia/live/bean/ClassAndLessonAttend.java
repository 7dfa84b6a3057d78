/*
 * Serializable holder for a homework status, a list of status entries and an untyped
 * lessonType7Status list, all returned and set as is, so each may be null.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassAndLessonAttend implements Serializable {
    private static final long serialVersionUID = 1179269666840412743L;

    private HomeworkStatus homeworkStatus;
    /**
     * Declared as ArrayList<Object>, so its elements carry no type and callers must cast or
     * inspect them.
     */
    private ArrayList<Object> lessonType7Status;
    private ArrayList<StatusList> statusList;

    public HomeworkStatus getHomeworkStatus() {
        return homeworkStatus;
    }

    public ArrayList<Object> getLessonType7Status() {
        return lessonType7Status;
    }

    public ArrayList<StatusList> getStatusList() {
        return statusList;
    }

    public void setHomeworkStatus(HomeworkStatus homeworkStatus) {
        this.homeworkStatus = homeworkStatus;
    }

    public void setLessonType7Status(ArrayList<Object> lessonType7Status) {
        this.lessonType7Status = lessonType7Status;
    }

    public void setStatusList(ArrayList<StatusList> statusList) {
        this.statusList = statusList;
    }
}
