/*
 * Serializable badge entry with year, season, badge count, message, type, name, a highlight flag
 * and a path, all stored as strings.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class BadgeData implements Serializable {

    public String year;
    public String season;//季节
    /**
     * The count is a string, so callers must parse it before doing any arithmetic.
     */
    public String badge_count;//徽章数
    public String badge_msg;//徽章文案
    public String badge_type;
    public String name;
    public String is_illume;//高亮
    public String path;

}
