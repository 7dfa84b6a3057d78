/*
 * Groups a list of LessonInfo objects with session-level settings: connection addresses, a teacher
 * id, player selection flags, small-class identifiers and a fake-live flag. Every accessor stores
 * or returns the field unchanged, so unlike LessonInfo any value may be null, and callers must
 * handle that themselves. The class implements Serializable, but serialization succeeds at run
 * time only if the LessonInfo and ArtemisGoldMedalInfo objects it holds are serializable too.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LessonInfos implements Serializable {
    /**
     * Fixed serialization version id; changing it breaks reading instances serialized under the
     * old value.
     */
    private static final long serialVersionUID = 555784725011479050L;
    private ArrayList<LessonInfo> lessonList;
    private ArtemisGoldMedalInfo artemisGoldMedalInfo;
    /**
     * A plain string with no default, unlike LessonInfo's fakeLive, which reads as "0" when blank.
     */
    private String fakeLive;

    private String isConnectWheat;
    // 链接地址
    private String websocketUrl;
    // 老师id
    private String teacherId;
    // 是否使用新版播放器
    private String isLiveNewPlayer;
    private String isPlaybackNewPlayer;

    /**
     * Kept separate from websocketUrl; each has its own accessor, and neither falls back to the
     * other.
     */
    private String wssUrl;

    private String smallClassId;
    private String smallClassType;

    public ArtemisGoldMedalInfo getArtemisGoldMedalInfo() {
        return artemisGoldMedalInfo;
    }

    public String getFakeLive() {
        return fakeLive;
    }

    public String getIsConnectWheat() {
        return isConnectWheat;
    }

    public String getIsLiveNewPlayer() {
        return isLiveNewPlayer;
    }

    public String getIsPlaybackNewPlayer() {
        return isPlaybackNewPlayer;
    }

    public ArrayList<LessonInfo> getLessonList() {
        return lessonList;
    }

    public String getSmallClassId() {
        return smallClassId;
    }

    public String getSmallClassType() {
        return smallClassType;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getWebsocketUrl() {
        return websocketUrl;
    }

    public String getWssUrl() {
        return wssUrl;
    }

    public void setArtemisGoldMedalInfo(ArtemisGoldMedalInfo artemisGoldMedalInfo) {
        this.artemisGoldMedalInfo = artemisGoldMedalInfo;
    }

    public void setFakeLive(String fakeLive) {
        this.fakeLive = fakeLive;
    }

    public void setIsConnectWheat(String isConnectWheat) {
        this.isConnectWheat = isConnectWheat;
    }

    public void setIsLiveNewPlayer(String isLiveNewPlayer) {
        this.isLiveNewPlayer = isLiveNewPlayer;
    }

    public void setIsPlaybackNewPlayer(String isPlaybackNewPlayer) {
        this.isPlaybackNewPlayer = isPlaybackNewPlayer;
    }

    public void setLessonList(ArrayList<LessonInfo> lessonList) {
        this.lessonList = lessonList;
    }

    public void setSmallClassId(String smallClassId) {
        this.smallClassId = smallClassId;
    }

    public void setSmallClassType(String smallClassType) {
        this.smallClassType = smallClassType;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setWebsocketUrl(String websocketUrl) {
        this.websocketUrl = websocketUrl;
    }

    public void setWssUrl(String wssUrl) {
        this.wssUrl = wssUrl;
    }
}
