/*
 * Serializable pair of string lists, api and live, whose getters never return null.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DomainPing implements Serializable {
    private static final long serialVersionUID = 4623615070578604904L;
    private ArrayList<String> api;
    private ArrayList<String> live;

    public ArrayList<String> getApi() {
        // A null list yields a fresh empty list on every call, so items added to that result are
        // not stored in this object; a set list is returned itself.
        if (this.api == null) {
            return new ArrayList<>();
        } else {
            return this.api;
        }
    }

    public ArrayList<String> getLive() {
        if (this.live == null) {
            return new ArrayList<>();
        } else {
            return this.live;
        }
    }

    public void setApi(ArrayList<String> api) {
        this.api = api;
    }

    public void setLive(ArrayList<String> live) {
        this.live = live;
    }
}
