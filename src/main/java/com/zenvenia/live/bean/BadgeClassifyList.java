package com.zenvenia.live.bean;

import java.util.ArrayList;

public class BadgeClassifyList {
    public String type;
    /**
     * type_list is null, not empty, when unset; check before iterating.
     */
    public ArrayList<BadgeData> type_list;
}
