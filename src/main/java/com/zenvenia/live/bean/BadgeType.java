/*
 * Serializable pair of public name and type strings for one badge type.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class BadgeType implements Serializable {
    public String name;
    public String type;
}
