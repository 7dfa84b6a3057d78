/*
 * Serializable set of public fields identifying a class, lesson, teacher, student and client
 * device, plus a client time held as a long.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class InputLesson extends Object implements Serializable {

    private static final long serialVersionUID = -1393337340448229329L;
    
    public String class_id;
    public String lesson_id;
    public String teacher_id;
    public String student_id;
    public long stu_cli_time;
    public String version;
    public String device;
    public String deviceid;

    /**
     * Prints only class, lesson, teacher and client time; the student, version and device fields
     * are left out.
     */
    @Override
    public String toString() {
        return "InputLesson{" +
                "class_id=" + class_id +
                ", lesson_id=" + lesson_id +
                ", teacher_id=" + teacher_id +
                ", stu_cli_time=" + stu_cli_time +
                '}';
    }
}
