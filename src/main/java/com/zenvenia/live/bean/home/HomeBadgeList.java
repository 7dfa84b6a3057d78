/*
 * Groups a list of HomeBadge entries with two strings, and each getter returns an empty value
 * instead of null.
 */
package com.zenvenia.live.bean.home;

import java.util.ArrayList;

public class HomeBadgeList {

    private ArrayList<HomeBadge> list;
    private String shareHash;
    private String text;

    /**
     * A null field gives a new empty list on every call, and that list is not stored, so anything
     * added to it is lost; call setList first to get a list that persists.
     */
    public ArrayList<HomeBadge> getList() {
        if(list==null){
            return new ArrayList<>();
        }
        return list;
    }

    public String getShareHash() {
        if(shareHash==null){
            return "";
        }
        return shareHash;
    }
    public String getText() {
        if(text==null){
            return "";
        }
        return text;
    }


    public void setList(ArrayList<HomeBadge> list) {
        this.list = list;
    }

    public void setShareHash(String shareHash) {
        this.shareHash = shareHash;
    }

    public void setText(String text) {
        this.text = text;
    }
}
