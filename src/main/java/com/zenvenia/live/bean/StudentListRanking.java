/*
 * Stores four one-letter fields, each read through its own getter and through a descriptively
 * named alias that returns the same value; the two string getters turn null into an empty string.
 */
package com.zenvenia.live.bean;

public class StudentListRanking {

    private String a;
    private String n;
    /**
     * Starts at -1, so getR and getRank return -1 until setR is called.
     */
    private int r = -1;
    private int e;

    public String getA() {
        String a = this.a;
        if (a == null) {
            a = "";
        }

        return a;
    }

    public String getAvatarUrl() {
        return getA();
    }

    public int getE() {
        return e;
    }

    public int getAnswerRight() {
        return getE();
    }

    public String getN() {
        String n = this.n;
        if (n == null) {
            n = "";
        }

        return n;
    }

    public String getRealName() {
        return getN();
    }

    public int getR() {
        return r;
    }

    public int getRank() {
        return getR();
    }

    public void setA(String a) {
        this.a = a;
    }

    public void setE(int e) {
        this.e = e;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setR(int r) {
        this.r = r;
    }
}
