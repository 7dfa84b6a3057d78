/*
 * Serializable command message: lesson and teacher ids, server times, a command type string and
 * FlowData command data.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class ShearFlow implements Serializable {

    private static final long serialVersionUID = 1109414189599761581L;
    public String lesson_id;
    public String teacher_id;
    public long srv_time;
    public String srv_utime;
    public String cmd_type;
    public FlowData cmd_data;
}
