package com.zenvenia.live.bean;

/**
 * Two public strings, null until assigned; used as the element type of BadgeTotalData.badge_type.
 */
public class BadgeType {
    public String name;
    public String type;
}
