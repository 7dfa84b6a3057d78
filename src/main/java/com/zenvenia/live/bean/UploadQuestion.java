/*
 * Holds one question together with the learner's upload for it: an answer string, an audio file
 * name, a recording length, a show time, a uuid, languages and a Voice result. Three of the string
 * getters turn null into an empty string, while languages, question and voice come back exactly as
 * stored.
 */
package com.zenvenia.live.bean;

public class UploadQuestion {

    private UploadQuestion() {}

    public UploadQuestion(Question question) {
        this.question = question;
    }

    /**
     * The one-argument constructor leaves uploadAnswer null, which getUploadAnswer reports as an
     * empty string.
     */
    public UploadQuestion(Question question, String uploadAnswer) {
        this.question = question;
        this.uploadAnswer = uploadAnswer;
    }

    public String getAudioFileName() {
        // The field starts as an empty string, but the setter accepts null, so this check still
        // matters.
        return audioFileName == null ? "" : audioFileName;
    }

    public String getLanguages() {
        return languages;
    }

    public Question getQuestion() {
        return question;
    }

    public int getRecordLength() {
        return recordLength;
    }

    public long getShowTime() {
        return showTime;
    }

    public String getUploadAnswer() {
        return uploadAnswer == null ? "" : uploadAnswer;
    }

    public String getUuid() {
        return uuid == null ? "" : uuid;
    }

    public Voice getVoice() {
        return voice;
    }

    public void setAudioFileName(String audioFileName) {
        this.audioFileName = audioFileName;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public void setRecordLength(int recordLength) {
        this.recordLength = recordLength;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setUploadAnswer(String uploadAnswer) {
        this.uploadAnswer = uploadAnswer;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVoice(Voice voice) {
        this.voice = voice;
    }

    private String audioFileName = "";
    /**
     * recordLength and showTime stay zero until their setters are called.
     */
    private int recordLength = 0;
    private Question question;
    private long showTime;
    private String uploadAnswer;
    private String languages;
    private String uuid;
    private Voice voice;
}
