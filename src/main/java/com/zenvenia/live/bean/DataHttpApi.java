/*
 * Holds an IM HTTP API reply: server time, message type, error type and error description, all as
 * public strings.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

/**
 * IM HttpAPI 返回数据对象
 */
public class DataHttpApi implements Serializable {
    private static final long serialVersionUID = 5697630331353582874L;

    public String srv_time;
    public String msg_type;
    public String error_type;
    public String error_desc;
}
