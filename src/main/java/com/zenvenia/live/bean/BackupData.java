/*
 * Serializable set of backup stream addresses in HLS, FLV and RTMP formats, exposed through
 * getters only.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class BackupData implements Serializable {
    /**
     * With no setters and private fields, these values can only be filled reflectively, for
     * example by deserialization. Otherwise they stay null.
     */
    private static final long serialVersionUID = -2645500792582362354L;
    private String hls;
    private String flv;
    private String rtmp;

    public String getFlv() {
        return flv;
    }

    public String getHls() {
        return hls;
    }

    public String getRtmp() {
        return rtmp;
    }

}
