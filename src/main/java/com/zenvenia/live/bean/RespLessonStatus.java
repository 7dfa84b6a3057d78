/*
 * Holds one lesson-status message: server time, lesson, class and teacher ids, and the current
 * task with its nested TaskData. getStopBannedTime combines the two levels. It turns the server
 * time from seconds into milliseconds and adds the mute span taken from TaskData.jinyan_min.
 * Callers must set task_data before asking for the ban end time.
 */
package com.zenvenia.live.bean;

import com.zenvenia.live.utils.TimeUtils;

import java.io.Serializable;

public class RespLessonStatus implements Serializable {

    private static final long serialVersionUID = -3907345419388695169L;
    public long srv_time;
    public String srv_utime;
    public String lesson_id;
    public String class_id;
    public String reffer;
    public int teacher_id;
    public String display;
    public TaskData task_data;
    public String task_name;

    /**
     * srv_time is in seconds, so it is scaled by 1000. Because srv_time is a long, the product is
     * computed in long and does not overflow int; for example, 1700 gives 1,700,000.
     */
    public long getSrvTimeMillis() {
        return 1000 * srv_time;
    }

    /**
     * Returns 0 when the task has no positive mute span or when srv_time is 0 or negative.
     * Otherwise it returns the server time in milliseconds plus the mute span. For example,
     * srv_time 1000 with a positive span S gives 1,000,000 + S. task_data must be non-null, or
     * this throws.
     */
    public long getStopBannedTime(){

        if(task_data.isBanned() && 0 < getSrvTimeMillis()){
            return getSrvTimeMillis() + task_data.getBannedMillisTime();
        }
        return 0;
    }

    public int getTeacherId() {
        return teacher_id;
    }

    public static class TaskData implements Serializable {

        private static final long serialVersionUID = -6476685283047876595L;
        public String batch_id; // 批次id
        public int type;
        public int question_id;
        public int question_type;

        public int show;
        public int status;
        /**
         * Starts at -1, so a TaskData that never receives a value here reports isBanned() as
         * false.
         */
        public int jinyan_min = -1; // 禁言时间（分钟）
        public int jinyan_type = -1;
        public String badge_id;
        private String channel_name;
        private String link_mic_token;
        private String student_id;
        private String real_name;
        private String sub_type;
        private int state;
        private String message_id;
        /**
         * 续费的二维码链接
         */
        private String renewalQrCode;

        /**
         * 小班名称
         */
        private String small_class_name;

        /**
         * 小班id
         */
        private String small_class_id;

        /**
         * True only when the converted millisecond span is strictly positive, so 0 and the default
         * -1 both mean no mute.
         */
        public boolean isBanned() {
            return getBannedMillisTime() > 0;
        }

        /**
         * Private, but still reachable from the enclosing RespLessonStatus because Java lets an
         * outer class use its nested class's private members.
         */
        private long getBannedMillisTime() {
            return TimeUtils.minutesToMillis(jinyan_min);
        }

        /**
         * Like most string getters here, this turns null into "". getStudent_id and getSub_type
         * are the exceptions and may return null.
         */
        public String getChannel_name() {
            return null == channel_name ? "" : channel_name;
        }

        public void setChannel_name(String channel_name) {
            this.channel_name = channel_name;
        }

        public String getLink_mic_token() {
            return null == link_mic_token ? "" : link_mic_token;
        }

        public void setLink_mic_token(String link_mic_token) {
            this.link_mic_token = link_mic_token;
        }

        public String getStudent_id() {
            return student_id;
        }

        public void setStudent_id(String student_id) {
            this.student_id = student_id;
        }

        public String getReal_name() {
            return null == real_name ? "" : real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getSub_type() {
            return sub_type;
        }

        public void setSub_type(String sub_type) {
            this.sub_type = sub_type;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getMessage_id() {
            return null == message_id ? "" : message_id;
        }

        public void setMessage_id(String message_id) {
            this.message_id = message_id;
        }

        public String getRenewalQrCode() {
            return null == renewalQrCode ? "" : renewalQrCode;
        }

        public void setRenewalQrCode(String renewalQrCode) {
            this.renewalQrCode = renewalQrCode;
        }

        public String getSmall_class_id() {
            return null == small_class_id ? "" : small_class_id;
        }

        public void setSmall_class_id(String small_class_id) {
            this.small_class_id = small_class_id;
        }

        public String getSmall_class_name() {
            return null == small_class_name ? "" : small_class_name;
        }

        public void setSmall_class_name(String small_class_name) {
            this.small_class_name = small_class_name;
        }

        public int getJinyan_min() {
            return jinyan_min;
        }
    }
}
