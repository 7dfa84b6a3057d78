/*
 * Bundles one badge's ranking: the badge info, a my value, a receive id, and two ranked lists of
 * small classes and students. The getters return fields as stored, so every object field and list
 * here may be null.
 */
package com.zenvenia.live.bean;

import java.util.List;

public class BadgeRank {
    private BadgeRankInfo badge;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int my;
    private String recv_unique_id;
    private List<BadgeRankSmallClass> smallClassRank;
    private List<BadgeRankStudent> studentRank;

    public BadgeRankInfo getBadge() {
        return badge;
    }

    public int getMy() {
        return my;
    }

    public String getRecv_unique_id() {
        return recv_unique_id;
    }

    public List<BadgeRankSmallClass> getSmallClassRank() {
        return smallClassRank;
    }

    public List<BadgeRankStudent> getStudentRank() {
        return studentRank;
    }

    public void setBadge(BadgeRankInfo badge) {
        this.badge = badge;
    }

    public void setMy(int my) {
        this.my = my;
    }

    public void setRecv_unique_id(String recv_unique_id) {
        this.recv_unique_id = recv_unique_id;
    }

    public void setSmallClassRank(List<BadgeRankSmallClass> smallClassRank) {
        this.smallClassRank = smallClassRank;
    }

    public void setStudentRank(List<BadgeRankStudent> studentRank) {
        this.studentRank = studentRank;
    }

    @Override
    public String toString() {
        // my is printed inside quotes and recv_unique_id is left out of the text.
        return "BadgeRank{" +
                "my='" + my + '\'' +
                ", badge=" + badge +
                ", studentRank=" + studentRank +
                ", smallClassRank=" + smallClassRank +
                '}';
    }
}
