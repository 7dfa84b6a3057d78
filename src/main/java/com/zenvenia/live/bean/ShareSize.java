/*
 * Plain holder of four int measurements for a share image: width, height, text size and margin
 * offset. Each one is 0 until it is set. No units or checks are applied, so the values are stored
 * exactly as given.
 */
package com.zenvenia.live.bean;

public class ShareSize {

    private int imgWidth;
    private int imgHeight;
    private int textSize;
    private int marginOffset;

    public int getImgHeight() {
        return imgHeight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getMarginOffset() {
        return marginOffset;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setMarginOffset(int marginOffset) {
        this.marginOffset = marginOffset;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
