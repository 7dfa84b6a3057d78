/*
 * Groups chat resources: a gift entity, barrage items, barrage styles, a continuous-right config,
 * a lesson audio URL and a text list. Each is a Serializable bean whose getters mostly return raw
 * fields, so callers must handle null. The exceptions are getBarrageStyleList and the
 * ContinuousRightConfigEntity helpers, which derive a download path, a bare file name and a
 * version string from the stored fields.
 */
package com.zenvenia.live.bean;

import android.text.TextUtils;

import com.zenvenia.live.bean.resource.BarrageItem;
import com.zenvenia.live.bean.resource.BarrageStyleItem;
import com.zenvenia.live.bean.resource.ContinuousRightConfigItem;
import com.zenvenia.live.bean.resource.GiftEntity;
import com.zenvenia.live.bean.resource.TextList;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天信息体
 */

public class ChatMsg implements Serializable {
    private static final long serialVersionUID = -7065775562917236318L;

    private GiftEntity gift;
    private BarrageEntity barrage;
    private BarrageStyleEntity barrageStyle;
    private ContinuousRightConfigEntity continuousRightConfig;
    private String lessonAudioUrl;
    private List<TextList> textList;

    public BarrageEntity getBarrage() {
        return barrage;
    }

    public BarrageStyleEntity getBarrageStyle() {
        return barrageStyle;
    }

    public ContinuousRightConfigEntity getContinuousRightConfig() {
        return continuousRightConfig;
    }

    public GiftEntity getGift() {
        return gift;
    }

    public String getLessonAudioUrl() {
        return lessonAudioUrl;
    }

    public List<TextList> getTextList() {
        return textList;
    }

    public void setBarrage(BarrageEntity barrage) {
        this.barrage = barrage;
    }

    public void setBarrageStyle(BarrageStyleEntity barrageStyle) {
        this.barrageStyle = barrageStyle;
    }

    public void setContinuousRightConfig(ContinuousRightConfigEntity continuousRightConfig) {
        this.continuousRightConfig = continuousRightConfig;
    }

    public void setGift(GiftEntity gift) {
        this.gift = gift;
    }

    public void setLessonAudioUrl(String lessonAudioUrl) {
        this.lessonAudioUrl = lessonAudioUrl;
    }

    public void setTextList(List<TextList> textList) {
        this.textList = textList;
    }

    /**
     * Barrage resources: a base URL and the item list, both returned raw and possibly null.
     */
    public static class BarrageEntity implements Serializable {
        private static final long serialVersionUID = -5395665574918367546L;

        private String baseUrl;
        private List<BarrageItem> list;

        public String getBaseUrl() {
            return baseUrl;
        }

        public List<BarrageItem> getList() {
            return list;
        }

        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public void setList(List<BarrageItem> list) {
            this.list = list;
        }
    }

    /**
     * 弹幕样式
     */
    public static class BarrageStyleEntity implements Serializable {
        private static final long serialVersionUID = 5877889919007101491L;

        private String barrageStyleId; // 弹幕样式id
        private List<BarrageStyleItem> barrageStyleList; // 弹幕样式
        private List<BarrageStyleItem> list;

        public String getBarrageStyleId() {
            return barrageStyleId;
        }

        public List<BarrageStyleItem> getBarrageStyleList() {
            // A null style list reads as a new empty list that is not stored; the separate list
            // field is returned raw and may be null.
            return barrageStyleList == null ? new ArrayList<BarrageStyleItem>() : barrageStyleList;
        }

        public List<BarrageStyleItem> getList() {
            return list;
        }

        public void setBarrageStyleId(String barrageStyleId) {
            this.barrageStyleId = barrageStyleId;
        }

        public void setBarrageStyleList(List<BarrageStyleItem> barrageStyleList) {
            this.barrageStyleList = barrageStyleList;
        }

        public void setList(List<BarrageStyleItem> list) {
            this.list = list;
        }
    }

    /**
     * 连击配置文件
     */
    public static class ContinuousRightConfigEntity implements Serializable {

        private String baseUrl;
        private List<ContinuousRightConfigItem> list;
        private String mobileZipUrl;
        private String pcZipUrl;
        private String updateTime;

        public String getBaseUrl() {
            return baseUrl;
        }

        /**
         * Builds the mobile zip download path by joining baseUrl and mobileZipUrl; if either is
         * empty it returns "" rather than a partial path.
         */
        public String getContinuousRightUrl() {

            if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(mobileZipUrl)) {

                return "";
            }

            // The slash check avoids a doubled separator: baseUrl "base/" gives "base/x.zip",
            // while "base" gives "base" + File.separator + "x.zip", which is "base/x.zip" on
            // Android where the separator is "/".
            return baseUrl.endsWith("/") ? baseUrl + mobileZipUrl : baseUrl + File.separator + mobileZipUrl;
        }

        /**
         * 根据 mobileZipUrl 获取不带扩展名的文件名
         */
        public String getFileName() {

            String fileName = "";
            if (!TextUtils.isEmpty(mobileZipUrl)) {

                // lastIndexOf returns -1 when there is no slash, so the start index becomes 0 and
                // "pack.zip" gives "pack".
                int preCharPos = mobileZipUrl.lastIndexOf("/");

                int sufCharPos = mobileZipUrl.lastIndexOf(".");

                // Example "a/b/pack.zip": preCharPos 3, sufCharPos 8, substring(4, 8) yields
                // "pack". mobileZipUrl must contain a dot after its last slash, or the end index
                // falls below the start and substring throws.
                fileName = mobileZipUrl.substring(preCharPos + 1, sufCharPos);
            }

            return fileName;
        }

        public List<ContinuousRightConfigItem> getList() {
            return list;
        }

        public String getMobileZipUrl() {
            return mobileZipUrl;
        }

        public String getPcZipUrl() {
            return pcZipUrl;
        }

        /**
         * The version comes from the updateTime field, empty or null giving "", and setZipVersion
         * writes that same field.
         */
        public String getZipVersion() {

            return TextUtils.isEmpty(updateTime) ? "" : updateTime;
        }

        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public void setList(List<ContinuousRightConfigItem> list) {
            this.list = list;
        }

        public void setMobileZipUrl(String mobileZipUrl) {
            this.mobileZipUrl = mobileZipUrl;
        }

        public void setPcZipUrl(String pcZipUrl) {
            this.pcZipUrl = pcZipUrl;
        }

        public void setZipVersion(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
