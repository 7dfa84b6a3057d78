/*
 * Pairs a base URL string with a list of GiftItem entries and stores and returns both as given, so
 * getList returns the very list passed to setList, or null before setList is called.
 */
package com.zenvenia.live.bean;

import com.zenvenia.live.bean.resource.GiftItem;

import java.util.List;

public class GiftResources {

    private String baseUrl;
    private List<GiftItem> list;

    public String getBaseUrl() {
        return baseUrl;
    }

    public List<GiftItem> getList() {
        return list;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setList(List<GiftItem> list) {
        this.list = list;
    }
}
