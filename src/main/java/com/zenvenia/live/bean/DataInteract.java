/*
 * Holds one in-lesson interaction message as public strings: server time, message type, raw custom
 * data and a unique id.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

/**
 * IM 课程中互动消息返回的 DataInteract 对象
 */
public class DataInteract implements Serializable {
    private static final long serialVersionUID = 126167799562287595L;

    public String srv_time;
    public String msg_type;
    public String custom_data;
    public String unique_id;
}
