/*
 * Public string fields for one student's id, name, avatar, totals and small-class id.
 */
package com.zenvenia.live.bean;

public class StudentData {
    public String student_id;
    public String student_name;
    public String avatar_url;
    public String total_badge;
    public String total_coin;
    public String small_class_id;

}
