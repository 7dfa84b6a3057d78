/*
 * Keeps the logged-in user's data as one process-wide LoginData, loaded lazily from preferences as
 * JSON under "user_info" and written back after each update. Each user-data getter first calls
 * getLoginDataFromSP, so it reads the cached object, loading it on first use, and the string
 * getters return "" in place of an empty value. Loading, login and clearing also set the token, or
 * an empty value, as the "cook" common header through StatisticsAgent, so requests carry the
 * current session.
 */
package com.zenvenia.live.bean;

import android.text.TextUtils;

import app.net.StatisticsAgent;
import app.net.model.HttpHeaders;

import com.google.gson.Gson;
import com.zenvenia.live.bean.home.HomeStudentInfo;
import com.zenvenia.live.cache.ConfigPrefs;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

public class UserInfo {
    /**
     * The holder class is initialized on the first call, so the single instance is created lazily
     * and only once.
     */
    public static UserInfo getInstance() {
        return UserInfoHolder.INSTANCE;
    }

    /**
     * 获取后台返回的uid
     */
    public String getUid() {
        this.getLoginDataFromSP();
        if (loginData == null || TextUtils.isEmpty(loginData.getUid())) {
            return "";
        }
        return loginData.getUid();
    }

    public String getUserName() {
        this.getLoginDataFromSP();
        // No null check is needed on loginData here: getLoginDataFromSP always leaves it set,
        // falling back to a new LoginData.
        if (TextUtils.isEmpty(loginData.getUsername())) {
            return "";
        }
        return loginData.getUsername();
    }

    public String getRealName() {
        this.getLoginDataFromSP();
        if (TextUtils.isEmpty(loginData.getRealname())) {
            return "";
        }
        return loginData.getRealname();
    }

    /**
     * 登录获取的token
     */
    public String getToken() {
        this.getLoginDataFromSP();
        if (TextUtils.isEmpty(loginData.getToken())) {
            return "";
        }
        return loginData.getToken();
    }

    public String getAvatarUrl() {
        this.getLoginDataFromSP();
        if (TextUtils.isEmpty(loginData.getAvatar_url())) {
            return "";
        }
        return loginData.getAvatar_url();
    }

    public String getCoin() {
        this.getLoginDataFromSP();
        if (TextUtils.isEmpty(loginData.getTotal_coin())) {
            return "";
        }
        return loginData.getTotal_coin();
    }

    public String getBadge() {
        this.getLoginDataFromSP();
        if (TextUtils.isEmpty(loginData.getTotal_badge())) {
            return "";
        }
        return loginData.getTotal_badge();
    }

    public String getHeadWearUrl() {
        this.getLoginDataFromSP();
        if (TextUtils.isEmpty(loginData.getHeadWear_url())) {
            return "";
        }
        return loginData.getHeadWear_url();
    }

    /**
     * 获取绑定的手机号,优先使用上一次登陆成功的手机号
     */
    public String getUserPhoneNum() {
        this.getLoginDataFromSP();
        // The top-level phone number, set at each login, wins; the one inside Uinfo is used only
        // when that is empty, and an empty result becomes "".
        String phonenum = loginData.getPhonenum();

        if (TextUtils.isEmpty(phonenum)) {
            phonenum = loginData.getUinfo().getPhonenum();
        }
        if (TextUtils.isEmpty(phonenum)) {
            return "";
        }
        return phonenum;
    }

    /**
     * 获取绑定手机号的密码，优先用上一次登陆成功的密码
     */
    public String getPwd() {
        this.getLoginDataFromSP();
        // Same order as the phone number: the password saved at login first, then the one in
        // Uinfo.
        String pwd = loginData.getPwd();
        if (TextUtils.isEmpty(pwd)) {
            pwd = loginData.getUinfo().getPwd();
        }
        if (TextUtils.isEmpty(pwd)) {
            return "";
        }
        return pwd;
    }

    /**
     * 是否有uid
     */
    public boolean hasUid() {
        this.getLoginDataFromSP();
        return !TextUtils.isEmpty(loginData.getUid());
    }

    /**
     * 内部用户标记
     */
    public String getInternalUsers() {
        this.getLoginDataFromSP();
        if (TextUtils.isEmpty(loginData.getInternalUsers())) {
            return "";
        }
        return loginData.getInternalUsers();
    }

    /**
     * 是否是内部用户
     */
    public boolean isInternalUser() {
        String internalUsers = this.getInternalUsers();
        if (TextUtils.isEmpty(internalUsers)) {
            return false;
        }
        // Only the exact string "1" marks an internal user; any other value, such as "0" or
        // "true", gives false.
        return "1".equals(internalUsers);
    }

    /**
     * 数据持久化
     */
    private void saveLoginData() {
        // Persists the whole cached object as JSON, so fields set by the update methods survive a
        // restart; nothing is written while the cache is empty.
        if (loginData != null) {
            ConfigPrefs.getInstance().putString("user_info", new Gson().toJson(loginData));
        }
    }

    /**
     * 清除内存中的用户数据
     */
    public void clearMemoryUserInfo() {
        // Only memory is cleared: the stored "user_info" entry stays, so the next getter reloads
        // it and, if it holds a token, sets the header again.
        loginData = null;
        HttpHeaders headers = new HttpHeaders();
        headers.put("cook", "");
        StatisticsAgent.getInstance().addCommonHeaders(headers);
    }

    /**
     * 从SP中获取登录数据
     */
    private void getLoginDataFromSP() {
        // Loading runs only while the cache is empty, so preferences are read at most once between
        // clears.
        if (loginData == null) {
            String userInfoSp = ConfigPrefs.getInstance().getString("user_info", "");
            loginData = (new Gson()).fromJson(userInfoSp, LoginData.class);
            // When nothing usable is stored, Gson gives null; a blank LoginData with an empty
            // Uinfo takes its place, which keeps the getters free of null checks on loginData.
            if (loginData == null) {
                loginData = new LoginData();
                loginData.setUinfo(new Uinfo());
            }
            // A saved session goes on the requests again (a start by link skips the splash's login).
            if (!TextUtils.isEmpty(loginData.getToken())) {
                HttpHeaders headers = new HttpHeaders();
                headers.put("cook", loginData.getToken());
                StatisticsAgent.getInstance().addCommonHeaders(headers);
            }
        }
    }

    /**
     * 登录成功后更新用户信息
     *
     * @param phone
     * @param pwd
     * @param loginData
     */
    public void upDataLoginDataFromLogin(String phone, String pwd, LoginData loginData) {
        // The parameter shadows the field, so this.loginData is the cached object being updated
        // and loginData is the server's reply; the cache is loaded first so fields not copied
        // here, such as coins and badges, are kept.
        this.getLoginDataFromSP();
        // Phone and password come from the arguments, not the reply, so they are what
        // getUserPhoneNum and getPwd return first afterwards.
        this.loginData.setPhonenum(phone);
        this.loginData.setPwd(pwd);
        this.loginData.setToken(loginData.getToken());
        this.loginData.setUid(loginData.getUid());
        this.loginData.setUsername(loginData.getUsername());
        this.loginData.setAvatar_url(loginData.getAvatar_url());
        this.loginData.setRealname(loginData.getRealname());

        // The header is set from the reply's token here, because getLoginDataFromSP only sets it
        // when it first fills the cache.
        HttpHeaders headers = new HttpHeaders();
        headers.put("cook", loginData.getToken());
        StatisticsAgent.getInstance().addCommonHeaders(headers);
        this.saveLoginData();
    }

    /**
     * 用学生信息更新用户信息
     *
     * @param studentInfo
     */
    public void upDataLoginDataFromPerson(HomeStudentInfo studentInfo) {
        // Token, phone and password are left untouched; the student profile replaces identity,
        // picture and count fields only.
        this.getLoginDataFromSP();
        loginData.setUid(studentInfo.getStudentId());
        loginData.setUsername(studentInfo.getUsername());
        loginData.setAvatar_url(studentInfo.getAvatarUrl());
        loginData.setHeadWear_url(studentInfo.getHeadWearUrl());
        loginData.setRealname(studentInfo.getRealName());
        // A blank coin or badge count is stored as "0", so getCoin and getBadge return "0" rather
        // than "" after this update.
        if (TextCheckUtils.isBlank(studentInfo.getTotalCoin())) {
            loginData.setTotal_coin("0");
        } else {
            loginData.setTotal_coin(studentInfo.getTotalCoin());
        }
        if (TextCheckUtils.isBlank(studentInfo.getTotalBadge())) {
            loginData.setTotal_badge("0");
        } else {
            loginData.setTotal_badge(studentInfo.getTotalBadge());
        }
        loginData.setInternalUsers(studentInfo.getInternalUsers());

        this.saveLoginData();
    }

    /**
     * 更新头像
     */
    public void setAvatarUrl(String url) {
        this.getLoginDataFromSP();
        loginData.setAvatar_url(url);
        this.saveLoginData();
    }

    /**
     * 更新头像框
     */
    public void setHeadAvatarUrl(String url) {
        this.getLoginDataFromSP();
        loginData.setHeadWear_url(url);
        this.saveLoginData();
    }

    private LoginData loginData;

    private static class UserInfoHolder {
        private static final UserInfo INSTANCE = new UserInfo();
    }

    private UserInfo() {}
}
