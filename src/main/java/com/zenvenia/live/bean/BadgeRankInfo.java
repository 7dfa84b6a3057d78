package com.zenvenia.live.bean;

/**
 * The badge a ranking is for.
 */
public class BadgeRankInfo {
    private String title;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
