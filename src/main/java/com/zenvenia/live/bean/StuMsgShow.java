/*
 * Carries lesson, class, student and teacher ids together with rev_unique_id, rev_type,
 * show_status and stu_cli_time, all as public fields.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class StuMsgShow implements Serializable {
    private static final long serialVersionUID = 5730064957303819036L;
    public String lesson_id;
    public String class_id;
    public String student_id;
    public String teacher_id;
    public String rev_unique_id;
    public long stu_cli_time;
    public String rev_type;
    public String show_status;

    @Override
    public String toString() {
        return "StuMsgShow{" +
                "lesson_id='" + lesson_id + '\'' +
                ", class_id='" + class_id + '\'' +
                ", student_id='" + student_id + '\'' +
                ", teacher_id='" + teacher_id + '\'' +
                ", rev_unique_id='" + rev_unique_id + '\'' +
                ", stu_cli_time=" + stu_cli_time +
                ", rev_type='" + rev_type + '\'' +
                ", show_status='" + show_status + '\'' +
                '}';
    }
}
