/*
 * Holds one classroom praise record as plain strings: the praise type, lesson id, unique id,
 * student id, small class id, the praiser's name and a request id. The getters return the raw
 * fields, so anything never set reads as null. toString lists all seven fields for logging.
 */
package com.zenvenia.live.bean;

/**
 * 课堂点赞 模型类
 */
public class PraiseData {
	// 课堂点赞 类型
	private String type;
	// 课堂点赞 的课ID
	private String lesson_id;
	/**
	 * Like every other field here, this has no default, so it stays null until setUnique_id is
	 * called.
	 */
	private String unique_id;
	private String student_id;
	
	private String smallClassId;
	// 点赞人
	private String name;

	private String request_id;
	
	public String getLesson_id() {
		return lesson_id;
	}

	public String getName() {
		return name;
	}

	public String getRequest_id() {
		return request_id;
	}

	public String getSmallClassId() {
		return smallClassId;
	}

	public String getStudent_id() {
		return student_id;
	}

	public String getType() {
		return type;
	}

	public String getUnique_id() {
		return unique_id;
	}

	public void setLesson_id(String lesson_id) {
		this.lesson_id = lesson_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRequest_id(String request_id) {
		this.request_id = request_id;
	}

	public void setSmallClassId(String smallClassId) {
		this.smallClassId = smallClassId;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUnique_id(String unique_id) {
		this.unique_id = unique_id;
	}

	@Override
	public String toString() {
		// Unset fields print as 'null' inside the quotes, for example name='null', because string
		// concatenation renders null that way.
		return "PraiseData{" +
				"type='" + type + '\'' +
				", lesson_id='" + lesson_id + '\'' +
				", unique_id='" + unique_id + '\'' +
				", student_id='" + student_id + '\'' +
				", smallClassId='" + smallClassId + '\'' +
				", name='" + name + '\'' +
				", request_id='" + request_id + '\'' +
				'}';
	}
}
