/*
 * Holds a student's profile fields, flags and totals. The getters for avatar, headwear, creation
 * time, nickname, real name and username turn null into "". internalUsers, isUnread, studentId,
 * totalBadge and totalCoin come back as stored and may be null. hasUnRead reads isUnread through
 * its getter and reports true only for the text "1".
 */
package com.zenvenia.live.bean.home;

public class HomeStudentInfo {

    private String avatarUrl;
    /**
     * The creation time is kept as a string, and nothing here parses it.
     */
    private String createTime;
    private String headwearUrl;
    private String internalUsers;
    /**
     * The three int fields read 0 when never set, since a Java primitive cannot hold null.
     */
    private int isGhost;
    private int isOwn;
    private String isUnread;
    private String nickname;
    private int purchasing;
    private String realName;
    private String studentId;
    /**
     * Both totals are strings, not numbers, so callers doing arithmetic must parse them and handle
     * null or non-numeric text themselves.
     */
    private String totalBadge;
    private String totalCoin;
    private String username;

    public String getAvatarUrl() {
        if(null==avatarUrl){
            return "";
        }
        return avatarUrl;
    }

    public String getCreateTime() {
        if(null==createTime){
            return "";
        }
        return createTime;
    }

    public String getHeadWearUrl() {
        if(null==headwearUrl){
            return "";
        }
        return headwearUrl;
    }

    public String getInternalUsers() {
        return internalUsers;
    }

    public int getIsGhost() {
        return isGhost;
    }

    public int getIsOwn() {
        return isOwn;
    }

    /**
     * May return null; hasUnRead gives a boolean answer instead.
     */
    public String getIsUnread() {
        return isUnread;
    }

    public String getNickname() {
        if(null==nickname){
            return "";
        }
        return nickname;
    }

    public int getPurchasing() {
        return purchasing;
    }

    public String getRealName() {
        if(null==realName){
            return "";
        }
        return realName;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getTotalBadge() {
        return totalBadge;
    }

    public String getTotalCoin() {
        return totalCoin;
    }

    public String getUsername() {
        if(null==username){
            return "";
        }
        return username;
    }



    /**
     * Calls equalsIgnoreCase on the constant, so a null isUnread gives false instead of an
     * exception. For example, "1" gives true, while "0", "true" or " 1" give false.
     */
    public boolean hasUnRead(){
        return "1".equalsIgnoreCase(getIsUnread());
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHeadWearUrl(String headwearUrl) {
        this.headwearUrl = headwearUrl;
    }

    public void setInternalUsers(String internalUsers) {
        this.internalUsers = internalUsers;
    }

    public void setIsGhost(int isGhost) {
        this.isGhost = isGhost;
    }

    public void setIsOwn(int isOwn) {
        this.isOwn = isOwn;
    }

    public void setIsUnread(String isUnread) {
        this.isUnread = isUnread;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPurchasing(int purchasing) {
        this.purchasing = purchasing;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setTotalBadge(String totalBadge) {
        this.totalBadge = totalBadge;
    }

    public void setTotalCoin(String totalCoin) {
        this.totalCoin = totalCoin;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
