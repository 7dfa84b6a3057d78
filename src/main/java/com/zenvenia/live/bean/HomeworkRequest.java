/*
 * Carries the fields of one homework submission or query as a mutable, serializable bean. Callers
 * fill it through setters and read it back through getters. Most string getters turn an unset
 * field into an empty string, but classId, lessonId and lessonIndex come back raw and can be null.
 * getMediaTypeByType derives a media label from the type code instead of reading mediaType.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class HomeworkRequest implements Serializable {

    /**
     * Fixes the version of the serialized form; changing it makes instances serialized earlier
     * fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 391410750777789961L;

    private String action;
    private String classId;
    private String firstFrame;
    /**
     * Primitive, so an unset value reads as 0; mediaDuration behaves the same way.
     */
    private int lastHomework;
    private String lessonId;
    private String lessonIndex;
    private int mediaDuration;
    private String mediaStoreUrl;
    private String mediaType;
    private String qrCode;
    private String smallClassId;
    private String submitId;
    private String type;

    public String getAction() {
        return action == null ? "" : action;
    }

    public String getClassId() {
        return classId;
    }

    public String getFirstFrame() {
        return firstFrame == null ? "" : firstFrame;
    }

    public int getLastHomework() {
        return lastHomework;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getLessonIndex() {
        return lessonIndex;
    }

    public int getMediaDuration() {
        return mediaDuration;
    }

    public String getMediaStoreUrl() {
        return mediaStoreUrl == null ? "" : mediaStoreUrl;
    }

    public String getMediaType() {
        return mediaType == null ? "" : mediaType;
    }

    /**
     * The literal sits on the left of equals, so a null type falls through without an exception.
     * Type "2" yields "image", "3" yields "video", and anything else, including null or "1",
     * yields an empty string.
     */
    public String getMediaTypeByType() {
        if ("2".equals(type)) {
            return "image";
        } else if ("3".equals(type)) {
            return "video";
        }
        return "";
    }

    public String getQrCode() {
        return qrCode == null ? "" : qrCode;
    }

    public String getSmallClassId() {
        return smallClassId == null ? "" : smallClassId;
    }

    public String getSubmitId() {
        return submitId == null ? "" : submitId;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setFirstFrame(String firstFrame) {
        this.firstFrame = firstFrame;
    }

    public void setLastHomework(int lastHomework) {
        this.lastHomework = lastHomework;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonIndex(String lessonIndex) {
        this.lessonIndex = lessonIndex;
    }

    public void setMediaDuration(int mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public void setMediaStoreUrl(String mediaStoreUrl) {
        this.mediaStoreUrl = mediaStoreUrl;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setSmallClassId(String smallClassId) {
        this.smallClassId = smallClassId;
    }

    public void setSubmitId(String submitId) {
        this.submitId = submitId;
    }

    /**
     * Setting this also changes what getMediaTypeByType returns, since that label is derived from
     * this field.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Reads the fields directly rather than through the getters, so unset strings print as null,
     * not as empty strings.
     */
    @Override
    public String toString() {
        return "HomeworkRequest{" +
                "lastHomework=" + lastHomework +
                ", lessonId='" + lessonId + '\'' +
                ", classId='" + classId + '\'' +
                ", lessonIndex='" + lessonIndex + '\'' +
                ", mediaStoreUrl='" + mediaStoreUrl + '\'' +
                ", mediaType='" + mediaType + '\'' +
                ", qrCode='" + qrCode + '\'' +
                ", smallClassId='" + smallClassId + '\'' +
                ", firstFrame='" + firstFrame + '\'' +
                ", mediaDuration=" + mediaDuration +
                ", type='" + type + '\'' +
                ", action='" + action + '\'' +
                ", submitId='" + submitId + '\'' +
                '}';
    }
}
