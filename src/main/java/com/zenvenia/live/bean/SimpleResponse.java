/*
 * Pairs a code and a message and converts them into a new HttpResponse, copying code into result
 * and msg into desc.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class SimpleResponse implements Serializable {
    private static final long serialVersionUID = -1477609349345966116L;
    public String code;
    public String msg;

    public SimpleResponse() {
    }

    public HttpResponse toLzyResponse() {
        HttpResponse response = new HttpResponse();
        response.result = code;
        response.desc = msg;
        return response;
    }

}
