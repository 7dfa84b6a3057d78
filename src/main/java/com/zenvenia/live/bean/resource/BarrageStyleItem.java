/*
 * A serializable barrage background style with a color list, a purchase flag, a default flag, a
 * style id, a tag and a remaining day count. getRemainingDayInfo derives a label and a color from
 * isBuy and day using the same thresholds as BarrageItem, so a change to those thresholds belongs
 * in both classes. The list and string getters substitute empty values for null.
 */
package com.zenvenia.live.bean.resource;

import android.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 弹幕背景样式
 */
public class BarrageStyleItem implements Serializable {
    private static final long serialVersionUID = -7266276053515329772L;
    private int day;       //剩余天数
    private List<String> colorList;     //颜色值
    private String isBuy;   //是否已购买
    private boolean isDefault;     //是否使用
    private String styleId;     //样式id
    private String tag;     //样式分组

    public List<String> getColorList() {
        // A null list yields a new empty ArrayList on every call, and that list is not stored, so
        // additions to it are lost; use setColorList to keep colors.
        return colorList == null ? new ArrayList<>() : colorList;
    }

    public int getDay() {
        return day;
    }

    public String getIsBuy() {
        return isBuy == null ? "" : isBuy;
    }

    /**
     * 获取样式剩余天数及颜色
     *
     * @return Pair<String, String> 剩余天数字符串和颜色字符串
     */
    public Pair<String, String> getRemainingDayInfo() {
        // The default result is an empty label with "#99000000". It is returned when isBuy is not
        // "1", when day is negative, or when day is greater than 15.
        String days = "";
        String colorValue = "#99000000";
        boolean isBuyStyle = "1".equalsIgnoreCase(getIsBuy());
        // Only purchased styles with day at least 0 get a label. Day 0 gives the expires-today
        // text in red. Days 1 to 3 give "剩余N天" in red "#ffC81A1A". Days 4 to 15 give "剩余N天" in the
        // default color. For example, day 5 gives ("剩余5天", "#99000000").
        if (isBuyStyle && day >= 0) {
            if (day == 0) {
                days = "当日失效";
                colorValue = "#ffC81A1A";
            } else if (day <= 3) {
                days = String.format("剩余%s天", day);
                colorValue = "#ffC81A1A";
            } else if (day <= 15) {
                days = String.format("剩余%s天", day);
            }
        }
        return Pair.create(days, colorValue);
    }

    public String getStyleId() {
        return styleId == null ? "" : styleId;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Reads the isDefault field; the matching setter is setDefault.
     */
    public boolean isDefault() {
        return isDefault;
    }

    public void setColorList(List<String> colorList) {
        this.colorList = colorList;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
