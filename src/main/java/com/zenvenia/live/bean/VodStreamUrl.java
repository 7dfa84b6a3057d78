/*
 * Holds mp4, flv and hls stream addresses with plain accessors; unlike VideoUrl, the getters
 * return each value as stored, so a caller sees null for an unset address.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class VodStreamUrl implements Serializable {
    public void setFlv(String flv) {
        this.flv = flv;
    }

    public void setHls(String hls) {
        this.hls = hls;
    }

    public void setMp4(String mp4) {
        this.mp4 = mp4;
    }

    public String getFlv() {
        return flv;
    }

    public String getHls() {
        return hls;
    }

    public String getMp4() {
        return mp4;
    }

    public String toString() {
        return "VodStreamUrl{" +
                "mp4='" + mp4 + '\'' +
                ", flv='" + flv + '\'' +
                ", hls='" + hls + '\'' +
                '}';
    }

    private String mp4;
    private String flv;
    private String hls;
}
