/*
 * Serializable pair of a name and a URL, one of the entries held in ApiConfig.apiList.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class Api implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized Api objects compatible while the fields stay the
     * same.
     */
    private static final long serialVersionUID = 5216150484232865616L;
    public String name;
    public String url;

    @Override
    public String toString() {
        return "Api{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
