/*
 * Serializable group of badge entries under one type string. type_list is null unless it is
 * filled.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BadgeClassifyList implements Serializable {
    public String type;
    public ArrayList<BadgeData> type_list;
}
