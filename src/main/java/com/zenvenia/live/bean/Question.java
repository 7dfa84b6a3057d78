/*
 * Models one quiz question and derives display text from its codes. type picks the broad category;
 * getTypeName maps it to a label. getQTypeName refines the label through qtype for types 1, 2 and
 * 6, and through sub_type for type 3. getQuestionTitle joins answer and title into one display
 * line. A new instance starts as type 2 with qtype 1.
 */
package com.zenvenia.live.bean;

import android.text.TextUtils;

import com.zenvenia.live.constant.QType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class Question implements Serializable {
	private static final long serialVersionUID = -7227820143904128113L;
	/**
	 * qtype starts at 1 and is matched against the QType constants in getQTypeName.
	 */
	public int id, sort, qtype = 1;
	private String title;
	public int course_id;
	/**
	 * A fresh Question reports type 2, which getTypeName labels 快速问答, until setType or a direct
	 * field write changes it.
	 */
	public Question(){
		this.type = 2;
	}
	public String question_ids;
	// 答题时间
	public int time_length = 15;
	public int type;// 题型（1标准问答、2快速问答、3交互题、4小游戏、5课前测、6新标准问答）
	public String getBg_img_url() {
		// TextUtils.isEmpty treats both null and "" as empty, so either one yields "".
		return TextUtils.isEmpty(bg_img_url) ? "" : bg_img_url;
	}
	public void setBg_img_url(String bg_img_url) {
		this.bg_img_url = bg_img_url;
	}
	public String sub_type;// 当type为3时，I1为语音听写，I2为语音评测
	public HashMap<String, String> options;
	public List<Options> android_options;
	public String answer;
	public int total_count, right_count;
	public String folder;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		// Only null is replaced; an empty title is returned as is.
		return (title == null) ? "" : title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	private String bg_img_url;

	public int getOption_style_id() {
		return option_style_id;
	}

	public void setOption_style_id(int option_style_id) {
		this.option_style_id = option_style_id;
	}

	public int option_style_id;

	public String getQTypeName() {
		String s = "";
		// Types 4, 5 and any unlisted type skip both branches and return "". A qtype matching none
		// of the four QType cases also leaves "".
		if (type == 1 || type == 2 || type == 6) {
			switch (qtype) {
				case QType.OPTION:
					s = "选择题";
					break;
				case QType.GAP:
					s = "填空题";
					break;
				case QType.OPEN:
					s = "开放题";
					break;
				case QType.VOICE:
					s = "语音题";
					break;
			}
		} else if (type == 3) {
			// This guard is needed because switching on a null String throws NullPointerException.
			// Any sub_type other than "I1" or "I2" yields "".
			if (!TextUtils.isEmpty(sub_type)) {
				switch (sub_type) {
					case "I1":
						s = "语音听写题";
						break;
					case "I2":
						s = "语音评测题";
						break;
				}
			}
		}
		return s;
	}

	public String getTypeName() {
		String s;
		// For example, type 4 gives 小游戏, while 0 or 7 falls to 未知题型.
		switch (type) {
		case 1:
			s = "标准问答";
			break;
		case 2:
			s = "快速问答";
			break;
		case 3:
			s = "交互题";
			break;
		case 4:
			s = "小游戏";
			break;
		case 5:
			s = "课前测";
			break;
		case 6:
			s = "新标准问答";
			break;
		default:
			s = "未知题型";
			break;
		}
		return s;
	}
	public String getQuestionTitle() {
		String s = "";
		// Type 3 shows only the title. For other types, answer "A" and title "1+1" give "答案:A
		// 题目:1+1". With no answer the result starts with a space: " 题目:1+1".
		if (type == 3) {
			if (!TextUtils.isEmpty(title))
				s = "题目:" + title;
		} else {
			if (!TextUtils.isEmpty(answer))
				s += "答案:" + answer;
			if (!TextUtils.isEmpty(title))
				s += " 题目:" + title;
		}
		return s;
	}

	@Override
	public String toString() {
		return "Question{" +
				"id=" + id +
				", sort=" + sort +
				", qtype=" + qtype +
				", title='" + title + '\'' +
				", course_id=" + course_id +
				", question_ids='" + question_ids + '\'' +
				", time_length=" + time_length +
				", type=" + type +
				", sub_type='" + sub_type + '\'' +
				", options=" + options +
				", android_options=" + android_options +
				", answer='" + answer + '\'' +
				", total_count=" + total_count +
				", right_count=" + right_count +
				", folder='" + folder + '\'' +
				", option_style_id=" + option_style_id +
				", bg_img_url='" + bg_img_url + '\'' +
				'}';
	}
}
