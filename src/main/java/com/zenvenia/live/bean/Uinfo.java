/*
 * Holds a phone number and a password, and both getters return an empty string in place of null.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class Uinfo implements Serializable {
    private static final long serialVersionUID = -9010683185262967258L;
    private String phonenum;
    private String pwd;

    public Uinfo() {
    }

    public String getPhonenum() {
        String phonenum = this.phonenum;
        if (phonenum == null) {
            phonenum = "";
        }

        return phonenum;
    }

    public String getPwd() {
        String pwd = this.pwd;
        // Only null is replaced; an empty or whitespace password is returned as stored.
        if (pwd == null) {
            pwd = "";
        }

        return pwd;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
