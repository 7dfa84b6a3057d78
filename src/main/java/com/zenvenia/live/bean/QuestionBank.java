/*
 * Groups one question's text and id with its lists of answers, cycle counts, scores and
 * voice-option maps, plus the score calculation mode. The getters return the stored references
 * themselves, so callers share, and can change, the same lists. Any field never set reads as null.
 */
package com.zenvenia.live.bean;

import java.util.HashMap;
import java.util.List;

public class QuestionBank {
	/**
	 *总分答案
	 */
	private List<String> answer;
	/**
	 * 循环次数
	 */
	private List<String> cycleNums;
	/**
	 * The id is kept as a String, unlike the int ids in Question and QuestionInfo.
	 */
	private String qid;
	/**
	 * 语音题的答案单个选项
	 */
	private List<HashMap<String, String>> ques;
	/**
	 * 问题
	 */
	private String question;
	/**
	 * 总得分数
	 */
	private List<String> scores;
	/**
	 * 得分计算方式
	 */
	private String scoreCalculate;
	
	public List<String> getAnswer() {
		return answer;
	}
	public List<String> getCycleNums() {
		return cycleNums;
	}
	public String getQid() {
		return qid;
	}
	public List<HashMap<String, String>> getQues() {
		return ques;
	}
	public String getQuestion() {
		return question;
	}
	public List<String> getScores() {
		return scores;
	}
	public String getScoreCalculate() {
		return scoreCalculate;
	}
	public void setAnswer(List<String> answer) {
		this.answer = answer;
	}
	public void setCycleNums(List<String> cycleNums) {
		this.cycleNums = cycleNums;
	}
	public void setQid(String qid) {
		this.qid = qid;
	}
	public void setQues(List<HashMap<String, String>> ques) {
		this.ques = ques;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public void setScores(List<String> scores) {
		this.scores = scores;
	}
	public void setScoreCalculate(String scoreCalculate) {
		this.scoreCalculate = scoreCalculate;
	}
	
}
