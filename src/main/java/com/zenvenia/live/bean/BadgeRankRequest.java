/*
 * Carries the parameters of a badge-ranking request: batch, lesson, small class, type, user and
 * unique ids. Every getter turns a null field into "", so values read through the getters never
 * carry the text "null", while toString reads the raw fields and prints "null" for unset ones.
 */
package com.zenvenia.live.bean;

public class BadgeRankRequest {
    private String batchId;
    private String lesson_id;
    private String smallClassId;
    private String type;
    private String uid;
    private String unique_id;

    public String getBatchId() {

        // Example: with batchId never set, getBatchId() returns "" but toString shows
        // batchId=null.
        return batchId == null ? "" : batchId;
    }

    public String getLesson_id() {

        return lesson_id == null ? "" : lesson_id;
    }

    public String getSmallClassId() {

        return smallClassId == null ? "" : smallClassId;
    }

    public String getType() {

        return type == null ? "" : type;
    }

    public String getUid() {

        return uid == null ? "" : uid;
    }

    public String getUnique_id() {

        return unique_id == null ? "" : unique_id;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public void setSmallClassId(String smallClassId) {
        this.smallClassId = smallClassId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    @Override
    public String toString() {
        return "BadgeRankRequest{" +
                ", type=" + type +
                ", unique_id=" + unique_id +
                ", lesson_id=" + lesson_id +
                ", uid=" + uid +
                ", smallClassId=" + smallClassId +
                ", batchId=" + batchId +
                '}';
    }
}
