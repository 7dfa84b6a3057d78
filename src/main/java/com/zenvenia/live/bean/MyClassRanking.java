/*
 * Holds a ranking number r and a name n. getRank and getSmallName simply return getR and getN, and
 * getN turns null into an empty string.
 */
package com.zenvenia.live.bean;

public class MyClassRanking {
    /**
     * r : 排名
     * n : 班级名称
     */

    private String n;
    private int r;

    public String getN() {
        return n == null ? "" : n;
    }

    public int getR() {
        return r;
    }

    public int getRank() {
        return getR();
    }

    public String getSmallName() {
        return getN();
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setR(int r) {
        this.r = r;
    }
}
