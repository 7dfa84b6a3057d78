/*
 * Holds a teacher's profile strings, with a getter for each field and setters only for
 * teacher_avatar, teacher_name and teacher_type. No getter returns null, but two rules apply: most
 * fields go through TextCheckUtils.isBlank, so whitespace-only text reads as empty, while the
 * three teacher_ fields replace only null and return whitespace unchanged.
 */
package com.zenvenia.live.bean;

import com.ixnobex.baselibrary.utils.TextCheckUtils;

import java.io.Serializable;

public class Teacher implements Serializable {
    private static final long serialVersionUID = -3775051803586676L;
    private String teacher_id;
    private String description;
    private String mobile;
    private String nickname;
    private String realname;
    private String state;
    private String username;
    private String avatar_url;
    private String teacher_avatar;
    private String teacher_name;
    private String teacher_type;

    /**
     * Each field starts null, which the getters report as an empty string.
     */
    public Teacher() {
    }

    public String getAvatar_url() {
        String avatar_url = this.avatar_url;
        // For example an avatar_url of "  " comes back as an empty string.
        if (TextCheckUtils.isBlank(avatar_url)) {
            avatar_url = "";
        }

        return avatar_url;
    }

    public String getDescription() {
        String description = this.description;
        if (TextCheckUtils.isBlank(description)) {
            description = "";
        }

        return description;
    }

    public String getMobile() {
        String mobile = this.mobile;
        if (TextCheckUtils.isBlank(mobile)) {
            mobile = "";
        }

        return mobile;
    }

    public String getNickname() {
        String nickname = this.nickname;
        if (TextCheckUtils.isBlank(nickname)) {
            nickname = "";
        }

        return nickname;
    }

    public String getRealname() {
        String realname = this.realname;
        if (TextCheckUtils.isBlank(realname)) {
            realname = "";
        }

        return realname;
    }

    public String getState() {
        String state = this.state;
        if (TextCheckUtils.isBlank(state)) {
            state = "";
        }

        return state;
    }

    public String getTeacher_avatar() {
        // Null-only check: an avatar of "  " is returned as "  ", unlike getAvatar_url.
        String teacher_avatar = this.teacher_avatar;
        if (teacher_avatar == null) {
            teacher_avatar = "";
        }

        return teacher_avatar;
    }

    public String getTeacher_id() {
        String teacher_id = this.teacher_id;
        // A blank teacher_id reads as empty, so a caller checking for an id can test isEmpty on
        // the result.
        if (TextCheckUtils.isBlank(teacher_id)) {
            teacher_id = "";
        }

        return teacher_id;
    }

    public String getTeacher_name() {
        String teacher_name = this.teacher_name;
        if (teacher_name == null) {
            teacher_name = "";
        }

        return teacher_name;
    }

    public String getTeacher_type() {
        String teacher_type = this.teacher_type;
        if (teacher_type==null){
            teacher_type = "";
        }

        return teacher_type;
    }

    public String getUsername() {
        String username = this.username;
        if (TextCheckUtils.isBlank(username)) {
            username = "";
        }

        return username;
    }

    /**
     * These three setters are the only methods here that change a field; the other eight fields
     * have no setter.
     */
    public void setTeacher_avatar(String teacherAvatar) {
        this.teacher_avatar = teacherAvatar;
    }

    public void setTeacher_name(String teacherName) {
        this.teacher_name = teacherName;
    }

    public void setTeacher_type(String teacherType) {
        this.teacher_type = teacherType;
    }
}
