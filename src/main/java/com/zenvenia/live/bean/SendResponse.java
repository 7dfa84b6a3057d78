/*
 * Generic serializable incoming envelope that mirrors SendRequest, with token, type, ids, a typed
 * data payload and ack. Only the unique id has a null-safe getter.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class SendResponse<T> implements Serializable {
    private static final long serialVersionUID = 1688369079908892018L;

    public String token;
    public String type;
    public String unique_id;
    public String message_id;
    public T data;

    public String ack;

    /**
     * Returns "" for null, so callers can compare ids without a null check.
     */
    public String getUnique_id() {
        return null == unique_id ? "" : unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }
}
