/*
 * Serializable request for room authorization, holding a member id, room id, platform name and a
 * list of accepted integer codes. mid is filled from UserInfo's uid when the object is built, and
 * platform defaults to "android".
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class AuthWrite implements Serializable {

    public String getMid() {
        return mid;
    }

    /**
     * Read once at construction, so a later uid change in UserInfo does not reach objects already
     * built. Use setMid to update it.
     */
    public String mid= UserInfo.getInstance().getUid();
    public String room_id;
    public String platform="android";
    /**
     * Stays null until setAccepts is called. The array is stored and returned as the same
     * reference, not a copy.
     */
    public int[] accepts;

    public int[] getAccepts() {
        return accepts;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setAccepts(int[] accepts) {
        this.accepts = accepts;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    private static final long serialVersionUID = -7809113957412684557L;

}
