/*
 * Describes one playback choice for a lesson as a chain of route, then sharpness, then url, plus
 * two ai fields. setRouteData and setSharpnessData each reset every field below their level to "",
 * so choosing a new route or sharpness drops any url picked for the old one, while setUrlData only
 * writes the url pair. The single-field setters and clone copy values without any resetting.
 * toString writes the fields out as JSON-style text.
 */
package com.zenvenia.live.bean;

import android.text.TextUtils;

/**  说明:课程播放链路参数.*/

public class Definition {

    public static final String SHARPNESS_TYPE_LD = "ld"; //流清晰度类型：ld(低清)
    public static final String SHARPNESS_TYPE_LC = "lc";//流清晰度类型：lc(标清)
    public static final String SHARPNESS_TYPE_OD = "od";//流清晰度类型：od(高清)
    public static final String SHARPNESS_TYPE_AI = "ai";//流清晰度类型：ai(自适应)

    private String lessonId;                //课程id
    private String routeType;          //路线类型
    private String routeName;          //路线名称（线路名称）
    private String sharpnessType;      //流清晰度类型：ld(低清)，lc(标清)，od(高清),ai（自适应）
    private String sharpnessName;      //流名称
    private String sharpnessShortName; //清晰度（简短名称）
    private String urlType;            //url类型：视频地址类型
    private String url;                //url地址：视频地址
    private String aiType;
    private String aiName;

    public String getAiName() {
        return aiName;
    }

    public String getAiType() {
        return aiType;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getRouteName() {
        return routeName;
    }

    public String getRouteType() {
        return routeType;
    }

    public String getSharpnessName() {
        return sharpnessName;
    }

    public String getSharpnessShortName() {
        return sharpnessShortName;
    }

    public String getSharpnessType() {
        return sharpnessType;
    }

    public String getUrl() {
        // A null or empty url reads as "", while toString and clone use the raw field and may
        // carry null.
        return TextUtils.isEmpty(url) ? "" : url;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setAiName(String aiName) {
        this.aiName = aiName;
    }

    public void setAiType(String aiType) {
        this.aiType = aiType;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    /**
     * Call order matters: this clears the sharpness, url and ai fields, so setSharpnessData and
     * setUrlData must be called after it. For example, after setUrlData("a", "b") and then
     * setRouteData("r", "n"), getUrl() returns "".
     */
    public void setRouteData(String routeType, String routeName) {
        this.routeType = routeType;
        this.routeName = routeName;

        this.sharpnessType = "";
        this.sharpnessName = "";
        this.sharpnessShortName = "";

        this.urlType = "";
        this.url = "";

        this.aiType = "";
        this.aiName = "";
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setRouteType(String routeType) {
        this.routeType = routeType;
    }

    /**
     * Clears the url and ai fields but keeps the route, so it belongs between setRouteData and
     * setUrlData.
     */
    public void setSharpnessData(String sharpnessType, String sharpnessName, String sharpnessShortName) {
        this.sharpnessType = sharpnessType;
        this.sharpnessName = sharpnessName;
        this.sharpnessShortName = sharpnessShortName;

        this.urlType = "";
        this.url = "";

        this.aiType = "";
        this.aiName = "";
    }

    public void setSharpnessName(String sharpnessName) {
        this.sharpnessName = sharpnessName;
    }

    public void setSharpnessShortName(String sharpnessShortName) {
        this.sharpnessShortName = sharpnessShortName;
    }

    public void setSharpnessType(String sharpnessType) {
        this.sharpnessType = sharpnessType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Writes only urlType and url, leaving the ai fields and everything above them untouched.
     */
    public void setUrlData(String urlType, String url) {
        this.urlType = urlType;
        this.url = url;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    @Override
    public String toString() {
        // Values are inserted without escaping, and a null field prints as null inside quotes, for
        // example "url":"null".
        return "{" +
                "\"lessonId\":\"" + lessonId + "\"" +
                ", \"routeType\":\"" + routeType + "\"" +
                ", \"routeName\":\"" + routeName + "\"" +
                ", \"sharpnessType\":\"" + sharpnessType + "\"" +
                ", \"sharpnessName\":\"" + sharpnessName + "\"" +
                ", \"sharpnessShortName\":\"" + sharpnessShortName + "\"" +
                ", \"urlType\":\"" + urlType + "\"" +
                ", \"url\":\"" + url + "\"" +
                ", \"aiType\":\"" + aiType + "\"" +
                ", \"aiName\":\"" + aiName + "\"" +
                '}';
    }

    /**
     * Builds a fresh Definition through the single-field setters instead of calling super.clone,
     * so none of the resets in setRouteData or setSharpnessData fire and every field, null
     * included, is copied as is. All fields are immutable Strings, so the copy shares no mutable
     * state with this object.
     */
    @Override
    public Definition clone() {
        Definition definition = new Definition();
        definition.setLessonId(this.lessonId);

        definition.setRouteType(this.routeType);
        definition.setRouteName(this.routeName);

        definition.setSharpnessType(this.sharpnessType);
        definition.setSharpnessName(this.sharpnessName);
        definition.setSharpnessShortName(this.sharpnessShortName);

        definition.setUrlType(this.urlType);
        definition.setUrl(this.url);

        definition.setAiType(this.aiType);
        definition.setAiName(this.aiName);
        return definition;
    }
}
