/*
 * Holds one stream's flv, rtmp, hls and mp4 addresses plus optional fakeRtmp and fakeFlv
 * alternatives. The actual-address getters, the format label and isUsingFakeFormat all count a
 * fake address as present only when it is non-null and not blank after trimming, so
 * whitespace-only values fall back to the normal addresses.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class StreamListUrl implements Serializable {
    private String type;
    private String name;
    private String shortName;
    private String description;
    private String flv;
    private String rtmp;
    private String hls;
    private String mp4;
    private int status;
    private String fakeRtmp;
    private String fakeFlv;
    private static final long serialVersionUID = -3261999576023307642L;

    public StreamListUrl() {
    }

    public String getActualFlv() {
        // fakeFlv wins whenever present; a fakeFlv of "  " with flv "a" returns "a", and flv
        // itself may be null.
        if (fakeFlv!=null&&!fakeFlv.trim().isEmpty()){
            return fakeFlv;
        }
        return flv;
    }

    public String getActualRtmp() {
        // Same rule for rtmp: fakeRtmp is returned only when it has non-blank text, otherwise rtmp
        // as stored.
        if (fakeRtmp!=null&&!fakeRtmp.trim().isEmpty()){
            return fakeRtmp;
        }
        return rtmp;
    }

    public String getCurrentFormatDescription() {
        // fakeRtmp is checked before fakeFlv, so when both are present the fakeRtmp label is
        // returned.
        if (fakeRtmp!=null&&!fakeRtmp.trim().isEmpty()){
            return "伪直播主格式(fakeRtmp)";
        }
        if (fakeFlv!=null&&!fakeFlv.trim().isEmpty()){
            return "伪直播备用格式(fakeFlv)";
        }
        return "默认格式(rtmp/hls/flv)";
    }

    public String getDescription() {
        return this.description;
    }

    public String getFakeFlv() {
        return fakeFlv;
    }

    public String getFakeRtmp() {
        return fakeRtmp;
    }

    public String getFlv() {
        return this.flv;
    }

    public String getHls() {
        return this.hls;
    }

    public String getMp4() {
        return this.mp4;
    }

    public String getName() {
        return this.name;
    }

    public String getRtmp() {
        return this.rtmp;
    }

    public String getShortName() {
        return shortName;
    }

    public int getStatus() {
        return this.status;
    }

    public String getType() {
        return this.type;
    }

    public boolean isUsingFakeFormat() {
        // True exactly when getCurrentFormatDescription returns one of its two fake labels rather
        // than the default one.
        return (fakeRtmp!=null&&!fakeRtmp.trim().isEmpty())||(fakeFlv!=null&&!fakeFlv.trim().isEmpty());
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFakeFlv(String fakeFlv) {
        this.fakeFlv = fakeFlv;
    }

    public void setFakeRtmp(String fakeRtmp) {
        this.fakeRtmp = fakeRtmp;
    }

    public void setFlv(String flv) {
        this.flv = flv;
    }

    public void setHls(String hls) {
        this.hls = hls;
    }

    public void setMp4(String mp4) {
        this.mp4 = mp4;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRtmp(String rtmp) {
        this.rtmp = rtmp;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
