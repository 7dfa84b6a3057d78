/*
 * One row of the small-class badge ranking kept in three short fields, with long-named accessors
 * that read and write those same fields.
 */
package com.zenvenia.live.bean;

/**
 * 小班徽章获取记录排行
 */
public class BadgeRankSmallClass {
    private int c; // 数量
    private int i; // 小班 id
    private String n; // 小班名称

    /**
     * Alias for getC; setAmount(5) followed by getC() returns 5 because both go through c.
     */
    public int getAmount() {
        return getC();
    }

    public int getC() {
        return c;
    }

    public int getI() {
        return i;
    }

    public String getN() {

        return n == null ? "" : n;
    }

    /**
     * Alias for getI, and setSmall_class_id writes i as well, so either naming scheme can fill the
     * object.
     */
    public int getSmall_class_id() {
        return getI();
    }

    public String getSmall_class_name() {
        return getN();
    }

    public void setAmount(int count) {
        setC(count);
    }

    public void setC(int c) {
        this.c = c;
    }

    public void setI(int i) {
        this.i = i;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setSmall_class_id(int small_class_id) {
        setI(small_class_id);
    }

    public void setSmall_class_name(String small_class_name) {
        setN(small_class_name);
    }

    @Override
    public String toString() {
        return "BadgeRankSmallClass{" +
                "small_class_id=" + i +
                ", small_class_name=" + n +
                ", amount=" + c +
                '}';
    }
}
