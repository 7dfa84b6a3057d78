/*
 * Generic serializable outgoing envelope: token, type, unique id, message id, a typed data payload
 * and an ack field.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class SendRequest<T> implements Serializable {
    private static final long serialVersionUID = -5932566399369824907L;

    public String token;
    public String type;
    public String unique_id;
    /**
     * Every new instance starts with this same preset message id unless the caller replaces it.
     */
    public String message_id = "282445-373012-1490258846";
    public T data;
    public String ack;
}
