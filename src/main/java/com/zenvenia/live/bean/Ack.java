/*
 * Data holder for an acknowledgement message: an envelope with a timestamp, unique id and type,
 * plus a nested AckData payload. All fields are public with no getters or validation, so they are
 * read and written directly. AckData gathers fields for many message kinds (quick questions,
 * countdowns, answers, bullet chat, coins), and any one message fills only some of them. Fields it
 * does not fill stay null for objects, 0 for numbers. Both toString methods exist only to render
 * the whole tree for logging.
 */
package com.zenvenia.live.bean;

public class Ack {
    public long time_millis;
    public String unique_id;
    public String type;
    public AckData data;

    /**
     * The nested data is rendered through AckData.toString(), so a missing payload prints as
     * "data=null" rather than throwing.
     */
    @Override
    public String toString() {
        return "Ack{" +
                "time_millis=" + time_millis +
                ", unique_id='" + unique_id + '\'' +
                ", type='" + type + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Fields from different message kinds share one flat class, so any field may be at its default
     * value. A reader should check recv_type or type before trusting a field.
     */
    public static class AckData {
        public String recv_unique_id;
        public String recv_type;
        public String source;
        public String student_id;
        public String class_id;
        public String lesson_id;
        public String teacher_id;
        public String task_name;
        public long srv_time;
        public String srv_utime;
        /**
         * Reuses the task payload type from RespLessonStatus, so the shape of a task here matches
         * the lesson-status response.
         */
        public RespLessonStatus.TaskData task_data;
        public String display;
        public int quick_question_id;
        public String type;
        public String serial_id;
        public long show_delay_time;

        public long count_down_time;
        public int time_length;
        public String answer;
        public int right;
        public int msg_type;
        public String from_uid;
        public String from_nickname;
        /**
         * Bullet-chat content is held in its own RespBulletBody object, and that object's toString
         * is used when this payload is printed.
         */
        public RespBulletBody msg_body;
        public String stu_cli_time;
        public String avatar_url;
        public String coin;
        public int question_type;
        public String small_id;

        /**
         * Every field is concatenated in declaration order. Strings are wrapped in single quotes,
         * so a null string prints as 'null'.
         */
        @Override
        public String toString() {
            return "AckData{" +
                    "recv_unique_id='" + recv_unique_id + '\'' +
                    ", recv_type='" + recv_type + '\'' +
                    ", source='" + source + '\'' +
                    ", student_id='" + student_id + '\'' +
                    ", class_id='" + class_id + '\'' +
                    ", lesson_id='" + lesson_id + '\'' +
                    ", teacher_id='" + teacher_id + '\'' +
                    ", task_name='" + task_name + '\'' +
                    ", srv_time=" + srv_time +
                    ", srv_utime='" + srv_utime + '\'' +
                    ", task_data=" + task_data +
                    ", display='" + display + '\'' +
                    ", quick_question_id=" + quick_question_id +
                    ", type='" + type + '\'' +
                    ", serial_id='" + serial_id + '\'' +
                    ", show_delay_time=" + show_delay_time +
                    ", count_down_time=" + count_down_time +
                    ", time_length=" + time_length +
                    ", answer='" + answer + '\'' +
                    ", right=" + right +
                    ", msg_type=" + msg_type +
                    ", from_uid='" + from_uid + '\'' +
                    ", from_nickname='" + from_nickname + '\'' +
                    ", msg_body=" + msg_body +
                    ", stu_cli_time='" + stu_cli_time + '\'' +
                    ", avatar_url='" + avatar_url + '\'' +
                    ", coin='" + coin + '\'' +
                    ", question_type=" + question_type +
                    ", small_id=" + small_id +
                    '}';
        }
    }
}
