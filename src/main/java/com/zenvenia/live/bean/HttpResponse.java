/*
 * Generic wrapper for a server reply, holding status strings plus a typed data payload. It adds
 * fallbacks for the message text and a way to recover the payload type at runtime.
 */
package com.zenvenia.live.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class HttpResponse<T> implements Serializable {

    private static final long serialVersionUID = 8037853494648886053L;


    public String result;

    public String desc;

    public String message;

    public T data;

    public String code;

    private long time;

    /**
     * Falls back in steps: desc if non-empty, else message, else "". For example, desc "" and
     * message "ok" give "ok".
     */
    public String getDesc() {
        return TextUtils.isEmpty(desc) ?getMessage() : desc;
    }

    public String getMessage() {
        return TextUtils.isEmpty(message) ? "" : message;
    }

    public long getTime() {
        return time;
    }

    /**
     * Works only on a subclass that fixes T, such as an anonymous new HttpResponse<User>(){},
     * which returns User. A plain instance's superclass is Object, which is not parameterized, so
     * the method returns null.
     */
    public Type getType() {
        Type superClass = getClass().getGenericSuperclass();
        if (superClass instanceof ParameterizedType) {
            return ((ParameterizedType) superClass).getActualTypeArguments()[0];
        }
        return null;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "HttpResponse{" +
                "result=" + result +
                ", desc='" + desc + '\'' +
                ", data=" + data +
                ", code='" + code + '\'' +
                '}';
    }
}
