/*
 * Follows the StudentListRanking pattern with a fifth field g: each one-letter field has a direct
 * getter and an alias getter returning the same value, and null strings read as empty.
 */
package com.zenvenia.live.bean;

public class StudentRanking {

    private String a;
    private String n;
    /**
     * Starts at -1, so getR and getRank return -1 until setR assigns a value.
     */
    private int r = -1;
    private int e;
    private int g;//个人选项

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

    public int getG() {
        return g;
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

    /**
     * Returns g unchanged, which is 0 until setG is called.
     */
    public int getStudentAnswer() {
        return getG();
    }

    public void setA(String a) {
        this.a = a;
    }

    public void setE(int e) {
        this.e = e;
    }

    public void setG(int g) {
        this.g = g;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setR(int r) {
        this.r = r;
    }
}
