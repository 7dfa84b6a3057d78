/*
 * Gathers badges, a contact string, a GameList, notices and student info into one object. Only
 * getNoticeList guards against null. The other getters return the stored reference as it is, so
 * callers must null-check badge, contactUs, courseWareGame and studentInfo themselves.
 */
package com.zenvenia.live.bean.home;

import com.zenvenia.live.bean.GameList;

import java.util.ArrayList;
import java.util.List;

public class HomeEntity {

    private HomeBadgeList badge;
    private String contactUs;
    private GameList  courseWareGame;
    private List<HomeNotice> noticeList;
    private HomeStudentInfo studentInfo;

    public HomeBadgeList getBadge() {
        return badge;
    }

    public String getContactUs() {
        return contactUs;
    }

    public GameList getCourseWareGame() {
        return courseWareGame;
    }

    /**
     * A missing notice list gives a new empty list on each call, and that list is not stored.
     */
    public List<HomeNotice> getNoticeList() {
        if(null==noticeList){
            return new ArrayList<>();
        }
        return noticeList;
    }

    public HomeStudentInfo getStudentInfo() {
        return studentInfo;
    }



    public void setBadge(HomeBadgeList badge) {
        this.badge = badge;
    }

    public void setContactUs(String contactUs) {
        this.contactUs = contactUs;
    }

    public void setCourseWareGame(GameList courseWareGame) {
        this.courseWareGame = courseWareGame;
    }

    public void setNoticeList(List<HomeNotice> noticeList) {
        this.noticeList = noticeList;
    }

    public void setStudentInfo(HomeStudentInfo studentInfo) {
        this.studentInfo = studentInfo;
    }
}
