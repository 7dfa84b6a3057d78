/*
 * Holds teacher, student and lesson ids plus stu_cli_time as public fields; only the student id is
 * text.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class StuOffLine implements Serializable {
    private static final long serialVersionUID = 402303425580992083L;
    public long teacher_id;
    public String student_id;
    public long stu_cli_time;
    public int lesson_id;
}
