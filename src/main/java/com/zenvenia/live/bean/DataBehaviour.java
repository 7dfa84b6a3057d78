/*
 * Holds one IM behaviour message as three public strings: server time, message type and raw custom
 * data.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

/**
 * IM 行为消息数据对象
 */
public class DataBehaviour implements Serializable {
    private static final long serialVersionUID = -1740176725095957017L;

    public String srv_time;
    public String msg_type;
    public String custom_data;
}
