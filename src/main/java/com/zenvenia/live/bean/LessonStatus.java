/*
 * Holds a lesson's id, name, class, course and sub_state in public fields, which default to 0 or
 * null; toString lists all five in readable form.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class LessonStatus implements Serializable {
    private static final long serialVersionUID = -6361105619751136863L;
    public int id;

    public String lesson_name;

    public int class_id;

    public int course_id;

    public int sub_state;

    @Override
    public String toString() {
        return "LessonStatus{" +
                "id=" + id +
                ", lesson_name='" + lesson_name + '\'' +
                ", class_id=" + class_id +
                ", course_id=" + course_id +
                ", sub_state=" + sub_state +
                '}';
    }
}
