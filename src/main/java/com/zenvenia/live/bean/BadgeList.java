/*
 * Serializable badge record with public fields; toString prints avatar_url, image_name and id, and
 * leaves badge_name out of the text.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class BadgeList implements Serializable {
    private static final long serialVersionUID = -640196208052893192L;
    public String avatar_url;
    public String badge_name;
    public String id;
    public String image_name;

    @Override
    public String toString() {
        return "BadgeList{" +
                "avatar_url='" + avatar_url + '\'' +
                ", image_name='" + image_name + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
