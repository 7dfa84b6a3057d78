/*
 * Holds flv, rtmp, mp4 and hls addresses; there are no setters, and only flv, mp4 and rtmp have
 * getters.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class StreamUrl implements Serializable {
    private static final long serialVersionUID = -4856794551489365157L;
    private String flv;
    private String rtmp;
    private String mp4;
    private String hls;

    public StreamUrl() {
    }

    public String getFlv() {
        return this.flv;
    }

    public String getMp4() {
        return this.mp4;
    }

    public String getRtmp() {
        return this.rtmp;
    }
}
