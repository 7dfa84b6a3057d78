/*
 * Serializable holder of a string-to-string map of business domains; the public map stays null
 * until something assigns it.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 业务域名聚类
 */
public class Domain implements Serializable {

    private static final long serialVersionUID = -7231446309299229444L;
    public HashMap<String, String> domainMap;

    @Override
    public String toString() {
        return "Domain{" +
                "domainMap=" + domainMap +
                '}';
    }
}
