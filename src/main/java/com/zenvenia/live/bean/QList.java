/*
 * Carries one question entry as plain strings: question text, type code, answer mode, content, id
 * and an ipad value. The getters and setters pass values through unchanged, so unset fields read
 * as null.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class QList implements Serializable {
	/**
	 * A fixed serialization id keeps earlier serialized instances readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 2696118198473353614L;
	private String question;
	private String typecode;
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getTypecode() {
		return typecode;
	}
	public void setTypecode(String typecode) {
		this.typecode = typecode;
	}
	private String answermode;
	private String content;
	private String id;
	private String ipad;
	public String getAnswermode() {
		return answermode;
	}
	public void setAnswermode(String answermode) {
		this.answermode = answermode;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIpad() {
		return ipad;
	}
	public void setIpad(String ipad) {
		this.ipad = ipad;
	}
	
}
