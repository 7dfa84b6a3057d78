/*
 * Describes a video's stream addresses (flv, hls, mp4, rtmp), an appointed time and main and
 * backup data; it has only getters, and each string getter returns "" for a blank value.
 */
package com.zenvenia.live.bean;

import com.ixnobex.baselibrary.utils.TextCheckUtils;

import java.io.Serializable;

public class VideoUrl implements Serializable {

    private static final long serialVersionUID = 5789724925245434362L;

    private String flv;
    private String hls;
    private String mp4;
    private String rtmp;
    private long appoint_time;
    private BackupData backupData;
    private MainData mainData;

    public long getAppoint_time() {
        return appoint_time;
    }

    public BackupData getBackupData() {
        // A missing part yields a new empty object that is not stored, so changes made to it are
        // lost and each call returns a different instance.
        return backupData == null ? new BackupData() : backupData;
    }

    public String getFlv() {
        return TextCheckUtils.isBlank(flv) ? "" : flv;
    }

    public String getHls() {
        return TextCheckUtils.isBlank(hls) ? "" : hls;
    }

    public MainData getMainData() {
        return mainData == null ? new MainData() : mainData;
    }

    public String getMp4() {
        return TextCheckUtils.isBlank(mp4) ? "" : mp4;
    }

    public String getRtmp() {
        return TextCheckUtils.isBlank(rtmp) ? "" : rtmp;
    }
}
