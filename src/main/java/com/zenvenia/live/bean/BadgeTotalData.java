/*
 * Serializable holder of a student's badge totals as public fields, with lists of badge types and
 * classified badge groups.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;
import java.util.List;

public class BadgeTotalData implements Serializable {
    public String student_name;
    public String avatar_url;
    public String total_badge;
    public String table_type;

    public List<BadgeType> badge_type;
    public List<BadgeClassifyList> list;
}
