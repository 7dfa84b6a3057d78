/*
 * Holds the identifiers for one coin gift as five independent string fields, each with a plain
 * getter and setter. Nothing is validated, defaulted or derived, so a field that was never set
 * reads back as null.
 */
package com.zenvenia.live.bean;

public class CoinGift {

    private String giftId;
    private String lessonId;
    private String uid;
    private String sendUniqueId;
    private String smallClassId;

    public String getGiftId() {
        return giftId;
    }

    public String getLessonId() {
        return lessonId;
    }

    /**
     * Returns whatever setSendUniqueId last stored, with no fallback for null or empty.
     */
    public String getSendUniqueId() {
        return sendUniqueId;
    }

    public String getSmallClassId() {
        return smallClassId;
    }

    public String getUid() {
        return uid;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setSendUniqueId(String sendUniqueId) {
        this.sendUniqueId = sendUniqueId;
    }

    public void setSmallClassId(String smallClassId) {
        this.smallClassId = smallClassId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
