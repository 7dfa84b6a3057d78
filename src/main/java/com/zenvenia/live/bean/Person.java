/*
 * Holds a user's profile as read-only strings: names, region and school codes with their display
 * names, student id, badge and coin totals, and several flag strings. Nearly every String getter
 * passes its field through TextCheckUtils.isBlank and returns "" instead, so callers get no null.
 * The unread flag uses its own rule and feeds hasUnRead. The only fields with setters are
 * purchasing and isUnread.
 */
package com.zenvenia.live.bean;

import com.ixnobex.baselibrary.utils.TextCheckUtils;

import java.io.Serializable;

public class Person implements Serializable{
	private String avatarUrl;
	public String getAvatarUrl() {
		// Whatever TextCheckUtils.isBlank counts as blank comes back as "". Every other String
		// getter follows this rule except getIsUnread.
		return TextCheckUtils.isBlank(avatarUrl) ? "" : avatarUrl;
	}
	public String getCity() {
		return TextCheckUtils.isBlank(city) ? "" : city;
	}
	public String getCity_name() {
		return TextCheckUtils.isBlank(city_name) ? "" : city_name;
	}
	public String getDistrict() {
		return TextCheckUtils.isBlank(district) ? "" : district;
	}
	public String getDistrict_name() {
		return TextCheckUtils.isBlank(district_name) ? "" : district_name;
	}
	public String getIsGhost() {
		return TextCheckUtils.isBlank(isGhost) ? "" : isGhost;
	}
	public String getIsOwn() {
		return TextCheckUtils.isBlank(isOwn) ? "" : isOwn;
	}
	/**
	 * Reads the internalUsers field, not a field named after the getter.
	 */
	public String getIs_internal_users() {
		return TextCheckUtils.isBlank(internalUsers) ? "" : internalUsers;
	}
	public String getNickname() {
		return TextCheckUtils.isBlank(nickname) ? "" : nickname;
	}
	public String getProv() {
		return TextCheckUtils.isBlank(prov) ? "" : prov;
	}
	public String getProv_name() {
		return TextCheckUtils.isBlank(prov_name) ? "" : prov_name;
	}
	/**
	 * purchasing is a primitive int, so it is 0 until set and needs no fallback.
	 */
	public int getPurchasing() {
		return purchasing;
	}
	public String getRealName() {
		return TextCheckUtils.isBlank(realName) ? "" : realName;
	}
	public String getSchool() {
		return TextCheckUtils.isBlank(school) ? "" : school;
	}
	public String getSchool_name() {
		return TextCheckUtils.isBlank(school_name) ? "" : school_name;
	}
	public String getStudentId() {
		return TextCheckUtils.isBlank(studentId) ? "" : studentId;
	}
	public String getStudent_sex() {
		return TextCheckUtils.isBlank(student_sex) ? "" : student_sex;
	}
	public String getTotalBadge() {
		return TextCheckUtils.isBlank(totalBadge) ? "" : totalBadge;
	}
	public String getTotalCoin() {
		return TextCheckUtils.isBlank(totalCoin) ? "" : totalCoin;
	}
	public String getUsername() {
		return TextCheckUtils.isBlank(username) ? "" : username;
	}
	public void setPurchasing(int purchasing) {
		this.purchasing = purchasing;
	}
	public String getIsUnread() {
		// Only null maps to "0". An empty or whitespace value is returned unchanged, unlike the
		// blank checks in the other getters.
		return isUnread == null ? "0" : isUnread;
	}
	public void setIsUnread(String isUnread) {
		this.isUnread = isUnread;
	}
	private String city;
	private String city_name;
	private String district;
	private String district_name;
	private String isGhost;
	private String isOwn;
	private String isUnread;
	private String internalUsers;
	private String nickname;
	private String prov;
	
	private String prov_name;
	
	private int purchasing;
	private String realName;
	private String school;
	private String school_name;
	private String studentId;
	private String student_sex;
	private String totalBadge;
	private String totalCoin;
	private String username;
	
	public boolean hasUnRead() {
		// True only when the flag equals "1", ignoring case. A null flag becomes "0" via
		// getIsUnread and gives false, and so do values such as "" or "2".
		return "1".equalsIgnoreCase(getIsUnread());
	}
}
