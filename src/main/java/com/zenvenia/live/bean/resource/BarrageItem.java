/*
 * A serializable barrage item with an image id, image URL, tag, update time, a purchase flag and a
 * day count. getRemainingDayInfo turns the flag and the day count into a label and a color for
 * display, and the other members are plain accessors.
 */
package com.zenvenia.live.bean.resource;

import android.util.Pair;

import java.io.Serializable;

public class BarrageItem implements Serializable {

    private static final long serialVersionUID = -708723417024988887L;
    private String imgId;
    private String isBuy; //"1" 表示已购买
    private String imgUrl;
    private String tag;
    private int day;
    private String updateTime;

    public int getDay() {
        return day;
    }

    public String getImgId() {
        return imgId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Null becomes "", so getRemainingDayInfo can compare it against "1" without a null check.
     */
    public String getIsBuy() {
        return isBuy == null ? "" : isBuy;
    }

    /**
     * 获取样式剩余天数及颜色
     *
     * @return Pair<String, String> 剩余天数字符串和颜色字符串
     */
    public Pair<String, String> getRemainingDayInfo() {
        // The defaults are no label and the translucent "#99000000" (#AARRGGBB). Unpurchased
        // items, negative days and days above 15 all keep these defaults.
        String days = "";
        String colorValue = "#99000000";
        boolean isBuyStyle = "1".equalsIgnoreCase(getIsBuy());
        // Examples: isBuy "1" and day 0 gives the expires-today text in red "#ffC81A1A"; day 2
        // gives "剩余2天" in red; day 10 gives "剩余10天" in the default color; day 20 gives ("",
        // "#99000000").
        if (isBuyStyle && day >= 0) {
            if (day == 0) {
                days = "当日失效";
                colorValue = "#ffC81A1A";
            } else if (day <= 3) {
                // %s on an int prints its decimal digits, so day 3 becomes "剩余3天".
                days = String.format("剩余%s天", day);
                colorValue = "#ffC81A1A";
            } else if (day <= 15) {
                days = String.format("剩余%s天", day);
            }
        }
        return Pair.create(days, colorValue);
    }

    public String getTag() {
        return tag;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
