/*
 * Serializable payload for an answer submission: student, teacher, lesson and class ids, client
 * time, question id, optional voice and audio details, and a correct-answer value that is filtered
 * when read.
 */
package com.zenvenia.live.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class SendAnswer implements Serializable {

    private static final long serialVersionUID = 8888262904653309409L;

    public String answer;
    public String student_id;
    public String teacher_id;
    public long stu_cli_time;
    public String lesson_id;
    public String class_id;
    public int quick_question_id;
    public int type;
    public Voice voice;
    public int use_time;
    public String languages;
    public String small_id; // 小班id
    public String question_unique_id;

    private String correctAnswer;

    // 纯数字时返回空字符串
    public String getCorrectAnswer() {
        // Null passes through as null. For example, "12" gives "", "A" gives "A", and "" stays ""
        // because isDigitsOnly is true for an empty string.
        return correctAnswer != null && TextUtils.isDigitsOnly(correctAnswer) ? "" : correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public String answer_type;
    public String audio_filename;
    public long stu_receive_q_time;
    public int audio_time;

}
