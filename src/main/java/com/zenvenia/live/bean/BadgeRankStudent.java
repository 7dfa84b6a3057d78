/*
 * One student in the badge ranking, held in two short String fields that the getStudent_ and
 * setStudent_ methods alias.
 */
package com.zenvenia.live.bean;

public class BadgeRankStudent {
    private String i; // 学生 id
    private String n; // 学生名称

    public String getI() {

        // A null id reads as "", and getStudent_id and toString get that fallback too because they
        // call getI.
        return i == null ? "" : i;
    }

    public String getN() {

        return n == null ? "" : n;
    }

    public String getStudent_id() {
        return getI();
    }

    public String getStudent_name() {
        return getN();
    }

    public void setI(String i) {
        this.i = i;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setStudent_id(String student_id) {
        setI(student_id);
    }

    public void setStudent_name(String student_name) {
        setN(student_name);
    }

    @Override
    public String toString() {
        return "BadgeRankStudent{" +
                "student_id=" + getI() +
                ", student_name=" + getN() +
                '}';
    }
}
