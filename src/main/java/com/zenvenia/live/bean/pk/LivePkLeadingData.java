/*
 * One entry in the leading list of LivePKResponseData, holding a student's avatar, name, rank,
 * score and id. Every String getter returns "" when its field is null.
 */
package com.zenvenia.live.bean.pk;

/**
 * 排行榜前三学生信息
 */
public class LivePkLeadingData {

    private String avatar; //学生头像
    private String name;//学生名字
    private int rank;//当前排名
    /**
     * Kept as a String, so sorting or comparing scores numerically needs parsing first; an absent
     * score comes back from getScore as "", which will not parse as a number.
     */
    private String score;//当前积分
    private String student_id;//学生ID

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * Defaults to 0 when never set, which is not a real position if ranks start at 1.
     */
    public int getRank() {
        return rank;
    }

    public String getScore() {
        return score == null ? "" : score;
    }

    public String getStudent_id() {
        return student_id == null ? "" : student_id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }
}
