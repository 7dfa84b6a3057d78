/*
 * Holds one homework capture record: a status, a single URL or a URL list, subject, grade, start
 * time, a mission flag, the answer media type, a media duration and a cache flag. Setters fill it
 * without checks. getSubject and getUrl turn null into an empty string. getTitle builds a display
 * title from the grade name, subject name and reformatted start time. The fixed serialVersionUID
 * keeps serialized copies readable as long as the field layout stays compatible.
 */
package com.zenvenia.live.bean;

import android.text.TextUtils;

import com.zenvenia.live.text.TextJoiner;
import com.zenvenia.live.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 作业捕捉信息
 */
public class HomeworkCapture implements Serializable {

    private static final long serialVersionUID = 9041359084886969079L;

    private int homeworkStatus;
    private String url;
    private String subject;
    private String beginTime;
    private String gradeName;
    private String subjectName;
    private boolean isMission;
    private ArrayList<String> urlList;
    private String answerMediaType;//作业捕捉的媒体类型
    private long mediaDuration;//作业捕捉的时长
    /**
     * A boxed Boolean, so it can be null as well as true or false; unboxing getNeedCache()
     * directly in a condition throws NullPointerException while it is unset.
     */
    private Boolean needCache;

    public String getAnswerMediaType() {
        return answerMediaType;
    }

    /**
     * Returns the raw beginTime string, not the reformatted time that getTitle uses.
     */
    public String getAudioTitle() {
        return getBeginTime();
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getGradeName() {
        return gradeName;
    }

    public int getHomeworkStatus() {
        return homeworkStatus;
    }

    public boolean getIsMission() {
        return isMission;
    }

    public long getMediaDuration() {
        return mediaDuration;
    }

    public Boolean getNeedCache() {
        return needCache;
    }

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public String getSubjectName() {
        return subjectName;
    }

    /**
     * Appends only the non-empty parts, in the order grade, subject, time, to a TextJoiner built
     * with "-", so a missing part leaves no empty segment; with grade and time but no subject, two
     * parts are joined.
     */
    public String getTitle() {
        TextJoiner joiner = new TextJoiner("-");
        try{
            if(!TextUtils.isEmpty(getGradeName()))
                joiner.append(getGradeName());
            if(!TextUtils.isEmpty(getSubjectName()))
                joiner.append(getSubjectName());
            if(!TextUtils.isEmpty(getBeginTime())){
                // Reads the field beginTime directly and asks TimeUtils to convert it from the
                // yyyy-MM-dd HH:mm:ss pattern to the MM月dd日 HH:mm pattern.
                String time = TimeUtils.reformatDate(beginTime,"yyyy-MM-dd HH:mm:ss","MM月dd日 HH:mm");
                joiner.append(time);
            }
        }catch (Exception e){

            // Any exception, such as one raised while reformatting the time, is only printed;
            // parts appended before it are kept and still returned.
            e.printStackTrace();
        }
        return joiner.toString();
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public ArrayList<String> getUrlList() {
        return urlList;
    }

    public void setAnswerMediaType(String answerMediaType) {
        this.answerMediaType = answerMediaType;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setHomeworkStatus(int homeworkStatus) {
        this.homeworkStatus = homeworkStatus;
    }

    public void setIsMission(boolean isMission) {
        this.isMission = isMission;
    }

    public void setMediaDuration(long mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public void setNeedCache(Boolean needCache) {
        this.needCache = needCache;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlList(ArrayList<String> urlList) {
        this.urlList = urlList;
    }

    @Override
    public String toString() {
        return "HomeworkCapture{" +
                "homeworkStatus=" + homeworkStatus +
                ", url='" + url + '\'' +
                ", subject='" + subject + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", gradeName='" + gradeName + '\'' +
                ", subjectName='" + subjectName + '\'' +
                ", isMission=" + isMission +
                ", urlList=" + urlList +
                ", answerMediaType='" + answerMediaType + '\'' +
                ", mediaDuration=" + mediaDuration +
                ", needCache=" + needCache +
                '}';
    }

    /**
     * Static accessor for the serialization version constant; it reads no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
