/*
 * Holds a class id and a lesson id, with getClassId returning an empty string in place of null.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class StatusList implements Serializable {
    private static final long serialVersionUID = 3245425673311394716L;
    private String classId;
    private String lessonId;

    public String getClassId() {
        String id = classId;
        if (id == null) {
            id = "";
        }

        return id;
    }

    /**
     * Unlike getClassId, returns the lesson id as stored, so it may be null.
     */
    public String getLesson_id() {
        return lessonId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setLesson_id(String lessonId) {
        this.lessonId = lessonId;
    }
}
