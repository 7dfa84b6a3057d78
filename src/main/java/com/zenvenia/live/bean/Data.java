/*
 * Holds a wide, flat set of values (ids, texts, int counters and two lists) with no logic of its
 * own. Every instance field has its own getter and setter that store and return the value
 * unchanged, with no checks and nothing derived. String fields read as null and int fields as 0
 * until they are set. qlist and level_milestone are public and also have accessors, so both routes
 * reach the same list.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Data implements Serializable {

    /**
     * Declared explicitly, so Java serialization compares this constant instead of a value
     * computed from the fields.
     */
    private static final long serialVersionUID = -2709121443209002733L;
    private String good;
    private String saward;
    private String award;
    private String taskid;
    private String courseid;
    private String flag;
    /**
     * coin, starnum and diamond are ints, so a missing value cannot be told apart from a real 0.
     */
    private int coin;
    private int starnum;
    private int diamond;
    private String uid;
    private String nickname;
    private String avatar;
    private String realname;
    private String phonenum;
    private String booksid;
    private String id;
    /**
     * is_reversal and ipad are Strings, not booleans, so any flag meaning depends entirely on the
     * text the caller stores.
     */
    private String is_reversal;
    private String ipad;
    private String avatar_url;
    private String title;
    /**
     * star_num is a String kept separate from the int starnum, and setting one never updates the
     * other.
     */
    private String star_num;
    private String star_level;
    /**
     * start_level and star_level are two distinct fields, each with its own accessors, and neither
     * is derived from the other.
     */
    private String start_level;
    private String expired_num;
    private String expired_time;
    private String high_star_level;
    private String finish_level;
    private String answermode;//作答模式
    /**
     * Serializing a Data also serializes these ArrayLists, which requires every QList and
     * LevelMileStone element to be Serializable; otherwise writeObject throws
     * NotSerializableException.
     */
    public ArrayList<QList> qlist;
    public ArrayList<LevelMileStone> level_milestone;

    /**
     * ranking, max and index are ints that default to 0, while score, qnum, rnum, anum, right_per
     * and expired_per are Strings, so any arithmetic on the latter needs parsing by the caller.
     */
    private int ranking;
    private String score;
    private int max;
    private int index;
    private String qnum;
    private String consume;
    private String content;
    private String rnum;
    private String anum;
    private String right_per;
    private String expired_per;
    private String typecode;
    /**
     * This is an int rather than a boolean, so it holds whatever number the setter receives.
     */
    private int isallright;

    //答题卡
    private String award_url;//答题卡奖励
    private int bonus;//奖励
    public String getAward_url() {
        return award_url;
    }

    public int getBonus() {
        return bonus;
    }

    public void setAward_url(String award_url) {
        this.award_url = award_url;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public String getAnswermode() {
        return answermode;
    }
    public void setAnswermode(String answermode) {
        this.answermode = answermode;
    }
    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public String getSaward() {
        return saward;
    }

    public void setSaward(String saward) {
        this.saward = saward;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getStarnum() {
        return starnum;
    }

    public void setStarnum(int starnum) {
        this.starnum = starnum;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getBooksid() {
        return booksid;
    }

    public void setBooksid(String booksid) {
        this.booksid = booksid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_reversal() {
        return is_reversal;
    }

    public void setIs_reversal(String is_reversal) {
        this.is_reversal = is_reversal;
    }

    public String getIpad() {
        return ipad;
    }

    public void setIpad(String ipad) {
        this.ipad = ipad;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExpired_num() {
        return expired_num;
    }

    public void setExpired_num(String expired_num) {
        this.expired_num = expired_num;
    }

    /**
     * Stored as the raw String given, with no date parsing done here.
     */
    public String getExpired_time() {
        return expired_time;
    }

    public void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }

    public String getHigh_star_level() {
        return high_star_level;
    }

    public void setHigh_star_level(String high_star_level) {
        this.high_star_level = high_star_level;
    }

    public String getStar_level() {
        return star_level;
    }

    public void setStar_level(String star_level) {
        this.star_level = star_level;
    }

    public String getStar_num() {
        return star_num;
    }

    public void setStar_num(String star_num) {
        this.star_num = star_num;
    }

    public String getStart_level() {
        return start_level;
    }

    public void setStart_level(String start_level) {
        this.start_level = start_level;
    }

    public String getFinish_level() {
        return finish_level;
    }

    public void setFinish_level(String finish_level) {
        this.finish_level = finish_level;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this Data.
     */
    public ArrayList<LevelMileStone> getLevel_milestone() {
        return level_milestone;
    }

    /**
     * Keeps the caller's list by reference, so later edits to that list are seen here, and null is
     * stored as is.
     */
    public void setLevel_milestone(ArrayList<LevelMileStone> level_milestone) {
        this.level_milestone = level_milestone;
    }

    /**
     * Follows the same by-reference rule as the level_milestone accessors: the list given is kept
     * and returned as is.
     */
    public ArrayList<QList> getQlist() {
        return qlist;
    }

    public void setQlist(ArrayList<QList> qlist) {
        this.qlist = qlist;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getQnum() {
        return qnum;
    }

    public void setQnum(String qnum) {
        this.qnum = qnum;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRnum() {
        return rnum;
    }

    public void setRnum(String rnum) {
        this.rnum = rnum;
    }

    public String getAnum() {
        return anum;
    }

    public void setAnum(String anum) {
        this.anum = anum;
    }

    public String getRight_per() {
        return right_per;
    }

    public void setRight_per(String right_per) {
        this.right_per = right_per;
    }

    public String getExpired_per() {
        return expired_per;
    }

    public void setExpired_per(String expired_per) {
        this.expired_per = expired_per;
    }

    public String getTypecode() {
        return typecode;
    }

    public void setTypecode(String typecode) {
        this.typecode = typecode;
    }

    public int getIsallright() {
        return isallright;
    }

    public void setIsallright(int isallright) {
        // Stores any int; no range check limits it to 0 or 1.
        this.isallright = isallright;
    }
}
