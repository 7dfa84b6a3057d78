/*
 * A gradient color pair with a default flag. Both color getters return "" for null so callers
 * never receive null. Unlike the neighbouring beans, this class does not implement Serializable.
 */
package com.zenvenia.live.bean.resource;

public class FontItem {
    private String beginColor; //渐变颜色起始色值
    private String endColor;//渐变颜色结束色值
    private boolean isDefault;//是否为默认渐变色

    public String getBeginColor() {
        return beginColor == null ? "" : beginColor;
    }

    public String getEndColor() {
        return endColor == null ? "" : endColor;
    }

    /**
     * Reads isDefault; the matching setter is setDefault.
     */
    public boolean isDefault() {
        return isDefault;
    }

    public void setBeginColor(String beginColor) {
        this.beginColor = beginColor;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setEndColor(String endColor) {
        this.endColor = endColor;
    }
}
