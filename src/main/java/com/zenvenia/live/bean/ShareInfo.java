/*
 * Holds what a share card needs: a background image URL, text, student name, issue day, a list of
 * badges and an optional background Drawable. String getters return "" for null, and the badge
 * list getter returns an empty list for null. The nested BadgeList type describes each badge by
 * id, image URL and title, and also normalises null strings to "".
 */
package com.zenvenia.live.bean;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ShareInfo {
    private String badgeBg; // 背景图片url
    private String text;
    private String studentName;
    private String issueDay;
    private List<BadgeList> badgeList; // 徽章列表

    public String getBadgeBg() {
        return null == badgeBg ? "" : badgeBg;
    }

    public List<BadgeList> getBadgeList() {
        // When no list is stored, a new empty list is returned but not saved. Items added to that
        // returned list are lost, so callers must use setBadgeList to attach badges.
        return null == badgeList ? new ArrayList<>() : badgeList;
    }

    public String getIssueDay() {
        return null == issueDay ? "" : issueDay;
    }

    public String getStudentName() {
        return null == studentName ? "" : studentName;
    }

    public String getText() {
        return null == text ? "" : text;
    }

    public void setBadgeBg(String badgeBg) {
        this.badgeBg = badgeBg;
    }

    public void setBadgeList(List<BadgeList> badgeList) {
        this.badgeList = badgeList;
    }

    public void setIssueDay(String issueDay) {
        this.issueDay = issueDay;
    }

    /**
     * One badge entry. Each string getter turns null into "".
     */
    public static class BadgeList {
        private String id;
        private String image_url;
        private String title;

        public String getId() {
            return null == id ? "" : id;
        }

        public String getImage_url() {
            return null == image_url ? "" : image_url;
        }

        public String getTitle() {
            return null == title ? "" : title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Held as a Drawable object rather than a URL, so this field is not null-normalised and
     * getShareBg may return null.
     */
    private Drawable shareBg;

    public Drawable getShareBg() {
        return shareBg;
    }

    public void setShareBg(Drawable shareBg) {
        this.shareBg = shareBg;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setText(String text) {
        this.text = text;
    }
}
