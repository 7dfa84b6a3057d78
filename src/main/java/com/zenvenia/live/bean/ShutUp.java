/*
 * Holds a set of live-session values in one serializable object, read and changed through getters
 * and setters, including a head-teacher mute and a stream list in videoUrl. The mute expiry is
 * built in three steps: the stored start is scaled from seconds to milliseconds, the minute-count
 * text is turned into milliseconds by TimeUtils.parseMinutesToMillis, and getStopBannedTime adds
 * the two. The string getters substitute a default for null, while getVideoUrl can return null.
 */
package com.zenvenia.live.bean;

import android.text.TextUtils;

import com.zenvenia.live.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ShutUp implements Serializable {
    /**
     * banned_speak, line, state and sub_state are public and have no accessors, so other code
     * reads and writes them directly.
     */
    public int banned_speak;
    public String line;
    public int state;
    public int sub_state;
    /**
     * Starts at 0 and changes only through setSrv_time.
     */
    private long srv_time = 0;
    private int isDns;
    private int rtcRole;
    private int level;
    private int continuous;
    private int isTypewriting;
    private String giftUniqueId;
    private String eventConfig;
    private String tencentWebView;
    private int pkStatus;
    private int giftState;
    private String smallClassName;
    /**
     * Defaults to 1 rather than 0, so an object whose value is never set reports 1 from
     * getIsContinuousRightSetting.
     */
    private int isContinuousRightSetting = 1;
    //班主任禁言状态
    private int classTeacherBannedSpeakStatus;
    //班主任禁言开始时间
    private long classTeacherBannedSpeakStartTime;
    //班主任禁言时长分钟
    private String classTeacherBannedSpeakTimeLength;
    private String soe;
    //是否使用伪直播
    private boolean fakeLive = false;
    //播放条
    private int playBar = 0;
    //播放点
    private int playPoint = 0;
    private int sumCoin;
    private static final long serialVersionUID = 2245958582293253867L;
    /**
     * Stored and returned as the same list reference, with no copy, and null until setVideoUrl is
     * called.
     */
    private ArrayList<StreamList> videoUrl;

    /*
     * 获取分钟数转毫秒的值
    */
    private long getBannedMillisTime() {
        // The result rests entirely on TimeUtils.parseMinutesToMillis, and both isClassTeachBanned
        // and getStopBannedTime build on it.
        return TimeUtils.parseMinutesToMillis(classTeacherBannedSpeakTimeLength);
    }

    public long getClassTeacherBannedSpeakStartTime() {
        return classTeacherBannedSpeakStartTime;
    }

    public long getClassTeacherBannedSpeakStartTimeMillis() {
        // Treats the stored start as seconds: a start of 1700 becomes 1,700,000 ms, while 0 stays
        // 0, which getStopBannedTime reads as no start.
        return classTeacherBannedSpeakStartTime * 1000;
    }

    public int getClassTeacherBannedSpeakStatus() {
        return classTeacherBannedSpeakStatus;
    }

    public String getClassTeacherBannedSpeakTimeLength() {
        // Null becomes an empty string; any other text, blank text included, is returned as
        // stored.
        String banned = classTeacherBannedSpeakTimeLength;
        if (banned == null) {
            banned = "";
        }

        return banned;
    }

    public int getContinuous() {
        return continuous;
    }

    public String getEventConfig() {
        // A null config reads as "0", but an empty string is returned unchanged, unlike
        // getTencentWebView.
        return eventConfig == null ? "0" : eventConfig;
    }

    public int getGiftState() {
        return giftState;
    }

    public String getGiftUniqueId() {
        return giftUniqueId == null ? "" : giftUniqueId;
    }

    public int getIsContinuousRightSetting() {
        return isContinuousRightSetting;
    }

    public int getIsDns() {
        return isDns;
    }

    public int getIsTypewriting() {
        return isTypewriting;
    }

    public int getLevel() {
        return level;
    }

    public int getPkStatus() {
        return pkStatus;
    }

    public int getPlayBar() {
        return playBar;
    }

    public int getPlayPoint() {
        return playPoint;
    }

    public int getRtcRole() {
        return rtcRole;
    }

    public String getSmallClassName() {
        // Both null and empty become an empty string through TextUtils.isEmpty.
        return TextUtils.isEmpty(this.smallClassName) ? "" : smallClassName;
    }

    public String getSoe() {
        return TextUtils.isEmpty(soe) ? "" : soe;
    }

    public long getSrv_time() {
        return srv_time;
    }

    /*
     * 班主任禁言过期时间
    */
    public long getStopBannedTime() {
        // Stays 0 unless the mute length parses to a positive value and a positive start exists; a
        // start of 1700 seconds with a parsed length of 600,000 ms gives 2,300,000 ms, and the
        // status field is not consulted.
        long time = 0;
        if (isClassTeachBanned() && getClassTeacherBannedSpeakStartTimeMillis() > 0) {
            time = getClassTeacherBannedSpeakStartTimeMillis() + getBannedMillisTime();
        }
        return time;
    }

    public int getSumCoin() {
        return sumCoin;
    }

    public String getTencentWebView() {
        // Null or empty text reads as "0", so callers can compare against "0" without a null
        // check.
        return TextUtils.isEmpty(tencentWebView) ? "0" : tencentWebView;
    }

    public ArrayList<StreamList> getVideoUrl() {
        return videoUrl;
    }

    public boolean isClassTeachBanned() {
        // Decides the mute from the parsed length alone; classTeacherBannedSpeakStatus and the
        // start time play no part.
        return getBannedMillisTime() > 0;
    }

    public boolean isFakeLive() {
        return fakeLive;
    }

    public void setClassTeacherBannedSpeakStartTime(long classTeacherBannedSpeakStartTime) {
        this.classTeacherBannedSpeakStartTime = classTeacherBannedSpeakStartTime;
    }

    public void setClassTeacherBannedSpeakStatus(int classTeacherBannedSpeakStatus) {
        this.classTeacherBannedSpeakStatus = classTeacherBannedSpeakStatus;
    }

    public void setClassTeacherBannedSpeakTimeLength(String classTeacherBannedSpeakTimeLength) {
        this.classTeacherBannedSpeakTimeLength = classTeacherBannedSpeakTimeLength;
    }

    public void setContinuous(int continuous) {
        this.continuous = continuous;
    }

    public void setEventConfig(String eventConfig) {
        this.eventConfig = eventConfig;
    }

    public void setFakeLive(boolean fakeLive) {
        this.fakeLive = fakeLive;
    }

    public void setGiftState(int giftState) {
        this.giftState = giftState;
    }

    public void setGiftUniqueId(String giftUniqueId) {
        this.giftUniqueId = giftUniqueId;
    }

    public void setIsContinuousRightSetting(int isContinuousRightSetting) {
        this.isContinuousRightSetting = isContinuousRightSetting;
    }

    public void setIsDns(int isDns) {
        this.isDns = isDns;
    }

    public void setIsTypewriting(int isTypewriting) {
        this.isTypewriting = isTypewriting;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPkStatus(int pkStatus) {
        this.pkStatus = pkStatus;
    }

    public void setPlayBar(int playBar) {
        this.playBar = playBar;
    }

    public void setPlayPoint(int playPoint) {
        this.playPoint = playPoint;
    }

    public void setRtcRole(int rtcRole) {
        this.rtcRole = rtcRole;
    }

    public void setSmallClassName(String smallClassName) {
        this.smallClassName = smallClassName;
    }

    public void setSoe(String soe) {
        this.soe = soe;
    }

    public void setSrv_time(long srv_time) {
        this.srv_time = srv_time;
    }

    public void setSumCoin(int sumCoin) {
        this.sumCoin = sumCoin;
    }

    public void setTencentWebView(String tencentWebView) {
        this.tencentWebView = tencentWebView;
    }

    public void setVideoUrl(ArrayList<StreamList> videoUrl) {
        this.videoUrl = videoUrl;
    }
}
