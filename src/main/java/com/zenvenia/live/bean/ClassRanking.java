/*
 * One row of a class ranking kept in three short fields, with descriptive getters that alias them.
 */
package com.zenvenia.live.bean;

/**
 * 班级排行
 */
public class ClassRanking {
    private int a; // 正确答案平均数
    private String n; // 小班名称
    private int r; // 排名

    public int getA() {
        return a;
    }

    public int getAverageRight() {
        return getA();
    }

    public String getN() {

        // A null name reads as "", and getSmallName gets that fallback too because it calls getN.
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

    public void setA(int a) {
        this.a = a;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setR(int r) {
        this.r = r;
    }
}
