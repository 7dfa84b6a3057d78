/*
 * Holds the fields of a logged-in user as plain strings, plus a nested Uinfo object. Each field
 * has one getter and one setter, and toString prints every field. Values are stored and returned
 * exactly as set, except internalUsers, whose getter turns null into an empty string. Because the
 * class is Serializable, an instance can be written out and read back whole through Java
 * serialization.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class LoginData implements Serializable {
    /**
     * Fixed stream version. Changing it makes previously serialized instances fail to deserialize
     * with an InvalidClassException, so keep it while the field layout stays compatible.
     */
    private static final long serialVersionUID = 2812215638181241616L;

    private String token;
    private String uid;
    private String avatar_url;
    private String headWear_url;
    private String username;
    private String realname;
    private String phonenum;
    private String total_coin;
    private String total_badge;
    private String pwd;
    private String first_login_check;
    private String internalUsers;
    private Uinfo uinfo;

    @Override
    public String toString() {
        // Concatenation calls uinfo's own toString, so its output nests inside this one. A null
        // field prints as the text null rather than throwing.
        return "LoginData{" +
                "uinfo=" + uinfo +
                ", token='" + token + '\'' +
                ", uid='" + uid + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                ", headWear_url='" + headWear_url + '\'' +
                ", username='" + username + '\'' +
                ", realname='" + realname + '\'' +
                ", phonenum='" + phonenum + '\'' +
                ", total_coin='" + total_coin + '\'' +
                ", total_badge='" + total_badge + '\'' +
                ", pwd='" + pwd + '\'' +
                ", first_login_check='" + first_login_check + '\'' +
                ", internalUsers='" + internalUsers + '\'' +
                '}';
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getHeadWear_url() {
        return headWear_url;
    }

    public void setHeadWear_url(String headWear_url) {
        this.headWear_url = headWear_url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getTotal_coin() {
        return total_coin;
    }

    public void setTotal_coin(String total_coin) {
        this.total_coin = total_coin;
    }

    public String getTotal_badge() {
        return total_badge;
    }

    public void setTotal_badge(String total_badge) {
        this.total_badge = total_badge;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getFirst_login_check() {
        return first_login_check;
    }

    public void setFirst_login_check(String first_login_check) {
        this.first_login_check = first_login_check;
    }

    public String getInternalUsers() {
        // This is the only getter in the class that never returns null. Callers get an empty
        // string when the value was never set.
        return internalUsers == null ? "" : internalUsers;
    }

    public void setInternalUsers(String internalUsers) {
        this.internalUsers = internalUsers;
    }

    public Uinfo getUinfo() {
        return uinfo;
    }

    public void setUinfo(Uinfo uinfo) {
        this.uinfo = uinfo;
    }
}
