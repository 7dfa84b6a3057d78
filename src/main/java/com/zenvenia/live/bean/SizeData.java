/*
 * Plain mutable holder of five int fields, each with a getter and a setter. Every field starts at
 * 0 until it is set, and no setter checks its value, so a negative or oversized value passes
 * through unchanged.
 */
package com.zenvenia.live.bean;

/**
 * Margins and width, in pixels, of a view placed over the video.
 */
public class SizeData {
    private int top;
    private int left;
    private int right;
    private int bottom;
    private int width;

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
