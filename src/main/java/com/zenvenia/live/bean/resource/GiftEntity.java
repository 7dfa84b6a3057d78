/*
 * A serializable container that pairs a base URL string with a list of GiftItem entries.
 */
package com.zenvenia.live.bean.resource;

import java.io.Serializable;
import java.util.List;

public class GiftEntity implements Serializable {

    private static final long serialVersionUID = 5952547848936974542L;
    private String baseUrl;
    private List<GiftItem> list;

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Returns the stored list as is, so it can be null, unlike the list getters in the other beans
     * that substitute an empty list.
     */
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
