/*
 * Holds one IM exception event in the same three public string fields that DataBehaviour uses.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

/**
 * IM 异常事件对象
 */
public class DataExcpevent implements Serializable {
    private static final long serialVersionUID = -2592783205192385674L;

    public String srv_time;
    public String msg_type;
    public String custom_data;
}
