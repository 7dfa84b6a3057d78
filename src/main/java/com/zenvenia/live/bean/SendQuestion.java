/*
 * Serializable question notice: type, server times, lesson, class and teacher ids, countdown and
 * show-delay durations, question id and serial id.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class SendQuestion implements Serializable {
    private static final long serialVersionUID = -2540093239882236316L;

    public int type;
    public long srv_utime;
    public int lesson_id;
    public int class_id;
    public long teacher_id;
    public long srv_time;
    public long count_down_time;
    public long show_delay_time;
    public int quick_question_id;
    public String serial_id;

}
