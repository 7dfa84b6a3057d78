/*
 * Describes one task entry with ids, type, position percentages, show and state flags, and a ts
 * value. The nested SeiTaskData carries the lesson context and a RespLessonStatus.TaskData, so
 * task details use the same type as lesson-status messages. The renewal QR code and sub_type
 * getters return "" for null.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class SeiTask implements Serializable {

    private static final long serialVersionUID = -591227611933243760L;

    public String unique_id;
    public String type;
    public String ypercent;
    public String xpercent;
    public int show;
    public int state;
    public String uuid;
    public SeiTaskData data;

    /**
     * Returns "" rather than null when no QR code link has been set.
     */
    public String getRenewalQrCode() {
        return null == renewalQrCode ? "" : renewalQrCode;
    }

    public void setRenewalQrCode(String renewalQrCode) {
        this.renewalQrCode = renewalQrCode;
    }

    public String batch_id;
    /**
     * 题目Id
     */
    public int question_id;
    private String renewalQrCode;

    private String sub_type;

    /**
     * Unlike RespLessonStatus.TaskData.getSub_type, this getter turns null into "".
     */
    public String getSub_type() {
        return null == sub_type ? "" : sub_type;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public long ts;

    public static class SeiTaskData implements Serializable {

        private static final long serialVersionUID = -123456789L;
        public String lesson_id;
        public String class_id;
        public String teacher_id;
        public String task_name;
        /**
         * Reuses the lesson-status TaskData, so its ban check and null-safe getters apply here
         * too.
         */
        public RespLessonStatus.TaskData task_data;
        public String display;
        public long srv_time;
    }
}
