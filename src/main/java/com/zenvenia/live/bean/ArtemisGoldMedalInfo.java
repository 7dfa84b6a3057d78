/*
 * Serializable settings for a medal feature: an enable flag, entrance and ranking visibility
 * flags, a URL and a home-work-day string. It offers standard accessors and a logging toString.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class ArtemisGoldMedalInfo implements Serializable {
    private static final long serialVersionUID = -4158750388764908275L;

    private boolean enable;
    /**
     * The flag fields are named with an "is" prefix, so their accessors are
     * isShowEntrance()/setShowEntrance() and isShowRanking()/setShowRanking(). The setters assign
     * without this because the parameter names differ.
     */
    private boolean isShowEntrance;
    private boolean isShowRanking;
    private String url;
    /**
     * Stored as a raw string and neither parsed nor checked here.
     */
    private String homeWorkDay;

    public String getHomeWorkDay() {
        return homeWorkDay;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isShowEntrance() {
        return isShowEntrance;
    }

    public boolean isShowRanking() {
        return isShowRanking;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setHomeWorkDay(String homeWorkDay) {
        this.homeWorkDay = homeWorkDay;
    }

    public void setShowEntrance(boolean showEntrance) {
        isShowEntrance = showEntrance;
    }

    public void setShowRanking(boolean showRanking) {
        isShowRanking = showRanking;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ArtemisGoldMedalInfo{" +
                "enable=" + enable +
                ", homeWorkDay='" + homeWorkDay + '\'' +
                ", isShowEntrance=" + isShowEntrance +
                ", isShowRanking=" + isShowRanking +
                ", url='" + url + '\'' +
                '}';
    }
}
