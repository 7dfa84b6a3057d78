/*
 * Holds a Badge list plus text and share_hash, in public fields.
 */
package com.zenvenia.live.bean;

import java.util.ArrayList;

public class ReceiveBadgeList {
    public ArrayList<Badge> list;
    public String text;
    public String share_hash;
}
