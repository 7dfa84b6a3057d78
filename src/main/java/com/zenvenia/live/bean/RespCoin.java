/*
 * Holds one coin award in public fields: teacher, class and lesson ids, two server time values,
 * the coin type and the coin amount, kept as a String.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

/**
 * 教育币对象
 */
public class RespCoin implements Serializable {
    private static final long serialVersionUID = 1585593066677514971L;
    //老师id
    public String teacher_id;
    //班级id
    public int class_id;

    //课堂id
    public int lesson_id;
    //获取时间
    public String srv_utime;
    //获取教育币时间
    public long srv_time;
    //教育币类型
    public String type;
    //教育币数量
    public String coin;

}
