/*
 * Holds a link-microphone request: class, lesson and teacher ids plus a TaskData with the channel,
 * token and student details. String getters in both classes turn null into "", while the int ids
 * read 0 when never set, so a caller cannot tell an absent value from an empty or zero one.
 */
package com.zenvenia.live.bean;

public class LinkMicroPhoneData {
    private String class_id;      //连麦的班级id
    private String lesson_id;     //课程id
    private String teacher_id;    //老师id
    private TaskData task_data;   //连麦任务数据
    private String task_name;

    public String getClass_id() {
        return null == class_id ? "" : class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getLesson_id() {
        return null == lesson_id ? "" : lesson_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public TaskData getTask_data() {
        // Returned as stored and may be null, so check it before reading TaskData fields.
        return task_data;
    }

    public void setTask_data(TaskData task_data) {
        this.task_data = task_data;
    }

    public String getTeacher_id() {
        return null == teacher_id ? "" : teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    /**
     * Mixes string and int fields. small_class_id and student_id are ints here, whereas
     * LianMaiStatusData keeps student ids as strings, so moving a value between them needs an
     * explicit parse or format.
     */
    public static class TaskData {
        private String channel_name;
        private String link_mic_token;
        private String message_id;
        private String real_name;
        private int small_class_id;
        private int student_id;
        private String small_class_name;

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

        public String getMessage_id() {
            return null == message_id ? "" : message_id;
        }

        public void setMessage_id(String message_id) {
            this.message_id = message_id;
        }

        public String getReal_name() {
            return null == real_name ? "" : real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public int getSmall_class_id() {
            return small_class_id;
        }

        public void setSmall_class_id(int small_class_id) {
            this.small_class_id = small_class_id;
        }

        public String getSmall_class_name() {
            return null == small_class_name ? "" : small_class_name;
        }

        public void setSmall_class_name(String small_class_name) {
            this.small_class_name = small_class_name;
        }

        public int getStudent_id() {
            return student_id;
        }

        public void setStudent_id(int student_id) {
            this.student_id = student_id;
        }
    }
}
