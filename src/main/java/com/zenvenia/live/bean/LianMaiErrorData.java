/*
 * Collects the identifiers of a link-microphone session along with an exception status and
 * description, built from a RespLessonStatus response by the static factory. Every getter turns a
 * null field into "", so callers can concatenate or send the values without null checks.
 */
package com.zenvenia.live.bean;

public class LianMaiErrorData {
    private String channelName;
    private String studentId;
    private String lessonId;
    private String rtcToken;
    private String exceptionDesc;
    private String exceptionStatus;

    /**
     * Always sets lessonId. The student id, channel name, token, status and description are copied
     * only when respLessonStatus and its task_data are both non-null; otherwise even the passed
     * status and desc stay null and read back as "". Example: a null respLessonStatus gives an
     * object whose only possibly non-empty getter is getLessonId.
     */
    public static LianMaiErrorData getLianMaiErrorData(String lessonId, RespLessonStatus respLessonStatus, String status, String desc) {
        LianMaiErrorData lianMaiErrorData = new LianMaiErrorData();
        lianMaiErrorData.setLessonId(lessonId);
        if (null != respLessonStatus) {
            RespLessonStatus.TaskData data = respLessonStatus.task_data;
            if (null != data) {
                lianMaiErrorData.setStudentId(data.getStudent_id());
                lianMaiErrorData.setChannelName(data.getChannel_name());
                lianMaiErrorData.setRtcToken(data.getLink_mic_token());
                lianMaiErrorData.setExceptionStatus(status);
                lianMaiErrorData.setExceptionDesc(desc);
            }
        }
        return lianMaiErrorData;
    }

    public String getChannelName() {
        return null == channelName ? "" : channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getExceptionDesc() {
        return null == exceptionDesc ? "" : exceptionDesc;
    }

    public void setExceptionDesc(String exceptionDesc) {
        this.exceptionDesc = exceptionDesc;
    }

    public String getExceptionStatus() {
        return null == exceptionStatus ? "" : exceptionStatus;
    }

    public void setExceptionStatus(String exceptionStatus) {
        this.exceptionStatus = exceptionStatus;
    }

    public String getLessonId() {
        return null == lessonId ? "" : lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getRtcToken() {
        return null == rtcToken ? "" : rtcToken;
    }

    public void setRtcToken(String rtcToken) {
        this.rtcToken = rtcToken;
    }

    public String getStudentId() {
        return null == studentId ? "" : studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }
}
