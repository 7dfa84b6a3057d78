/*
 * Wraps three stream addresses for a live broadcast. Each getter returns an empty string whenever
 * TextCheckUtils.isBlank reports the stored value blank, and otherwise returns the value
 * unchanged.
 */
package com.zenvenia.live.bean;

import com.ixnobex.baselibrary.utils.TextCheckUtils;

import java.io.Serializable;

/**
 * @功能描述 : 首页直播
 */
public class MainData implements Serializable{

    private static final long serialVersionUID = -3360897582901280333L;

    private String flv;
    private String hls;
    private String rtmp;

    public String getFlv() {
        return TextCheckUtils.isBlank(flv)  ? "" : flv;
    }

    public String getHls() {
        return TextCheckUtils.isBlank(hls) ? "" : hls;
    }

    public String getRtmp() {
        return TextCheckUtils.isBlank(rtmp) ? "" : rtmp;
    }
}
