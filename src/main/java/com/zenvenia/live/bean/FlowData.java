/*
 * Serializable description of one stream: a label and its RTMP, FLV and HLS addresses as public
 * string fields, any of which may be null.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class FlowData implements Serializable {
    private static final long serialVersionUID = -4958611195182179756L;

    public String desc;
    public String rtmp;
    public String flv;
    public String hls;

    @Override
    public String toString() {
        return "FlowData{" +
                "desc='" + desc + '\'' +
                ", rtmp='" + rtmp + '\'' +
                ", flv='" + flv + '\'' +
                ", hls='" + hls + '\'' +
                '}';
    }
}
