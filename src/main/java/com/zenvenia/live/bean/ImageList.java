/*
 * Serializable record of one image entry. It has public string fields and no getters, so callers
 * read and write the fields directly.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class ImageList implements Serializable {

    private static final long serialVersionUID = 76339328277220357L;

    public String img;
    public String tag;
    public String id;
    public String update_time;
    public String color;

    /**
     * Lists all five fields, printing null for any that are unset.
     */
    @Override
    public String toString() {
        return "ImageList{" +
                "img='" + img + '\'' +
                ", tag='" + tag + '\'' +
                ", id='" + id + '\'' +
                ", update_time='" + update_time + '\'' +
                ", color='" + color + '\'' +
                '}';
    }
}
