/*
 * Serializable read-only holder of a school's id, is_cf flag string and name, exposed only through
 * getters that may return null.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class School implements Serializable {

    private String id;
    private String is_cf;
    private String name;

    public  String getId() {
        return id;
    }

    public  String getIs_cf() {
        return is_cf;
    }

    public  String getName() {
        return name;
    }
}
