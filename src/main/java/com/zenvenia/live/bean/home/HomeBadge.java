/*
 * Holds one badge's id, batch number, image address and title. The getters turn a null string into
 * an empty one, so callers can show text without checking for null.
 */
package com.zenvenia.live.bean.home;

/**
 * 首页徽章
 */
public class HomeBadge {

    private int badgeId;       // 徽章id
    private int batchId;       // 批次
    private String imageUrl;      // 徽章图片
    private String title;         // 徽章名字

    public int getBadgeId() {
        return badgeId;
    }

    public int getBatchId() {
        return batchId;
    }

    /**
     * Returns "" instead of null when no image address was set; the field itself stays null.
     */
    public String getImageUrl() {
        if (imageUrl == null) {
            return "";
        }
        return imageUrl;
    }

    public String getTitle() {
        if(null==title){
            return "";
        }
        return title;
    }

    public void setBadgeId(int badgeId) {
        this.badgeId = badgeId;
    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
