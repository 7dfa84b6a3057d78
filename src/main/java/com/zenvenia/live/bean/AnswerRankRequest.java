/*
 * Request body for a ranking query, holding type, unique id, lesson id, small-class id and user
 * id. Each getter turns null into "", so code that reads through the getters never gets null. The
 * fields themselves may still be null.
 */
package com.zenvenia.live.bean;

public class AnswerRankRequest {
    private String type;
    private String unique_id;

    private String lesson_id;
    private String smallClassId;
    private String uid;

    /**
     * A field that was never set reads as "" through its getter, which differs from what toString
     * shows.
     */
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

    /**
     * Reads the raw fields, not the getters, so unset values print as 'null' here even though
     * their getters return "".
     */
    @Override
    public String toString() {
        return "AnswerRankRequest{" +
                "type='" + type + '\'' +
                ", unique_id='" + unique_id + '\'' +
                ", lesson_id='" + lesson_id + '\'' +
                ", smallClassId='" + smallClassId + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
