/*
 * Builds duration-report payloads: an event code, the server time in seconds, and a DataEntity
 * with class, lesson and student ids plus a report type and length. The static factories turn
 * empty ids into "". They stamp the time from TimeUtils and the student id from the UserInfo
 * singleton, so UserInfo must be usable when they run.
 */
package com.zenvenia.live.bean;

import android.text.TextUtils;

import com.zenvenia.live.manager.StatusCodes;
import com.zenvenia.live.utils.TimeUtils;

/**
 * 时长上报
 */
public class DurationReport {

    /**
     * Delegates with courseCategory 0, so only the type string and source choose the report type.
     */
    public static DurationReport getDurationReport(String length, String class_id, String lesson_id, String courType, int source) {
        return getDurationReport(length, class_id, lesson_id, courType, source, 0);
    }

    private String event;
    private long time;

    public static final int SOURCE_LIVE = 1;//直播
    public static final int SOURCE_VOD = 2;//点播

    public DataEntity getData() {
        return data;
    }

    private DataEntity data;

    public String getEvent() {
        return event;
    }

    public long getTime() {
        return time;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /***
     * type 2.普通体验课；1（5）.正式课
     */
    public static DurationReport getDurationReport(String length, String class_id, String lesson_id, String type, int source, int courseCategory) {
        // TextUtils.isEmpty treats null and "" alike, so null ids are sent as empty strings;
        // normalising type also keeps the string switch below from throwing on null.
        if (TextUtils.isEmpty(class_id)) class_id = "";
        if (TextUtils.isEmpty(lesson_id)) lesson_id = "";
        if (TextUtils.isEmpty(type)) type = "";
        DurationReport durationReport = new DurationReport();
        durationReport.setTime(TimeUtils.getServerTimeSeconds());
        durationReport.setEvent("2001");
        DataEntity dataEntity = new DataEntity();
        dataEntity.setClass_id(class_id);
        dataEntity.setLesson_id(lesson_id);
        dataEntity.setStudent_id(UserInfo.getInstance().getUid());
        // Category 10, or a type that StatusCodes reports as active, gives "4" with length.
        // Otherwise "1" or "5" splits on source, and anything else falls to "2". Example: type
        // "5", SOURCE_LIVE, category 0 gives "1" with length left null.
        if (10 == courseCategory || StatusCodes.isActiveStatus(type)) {
            dataEntity.setType("4");
            dataEntity.setLength(length);
        } else {
            switch (type) {
                case "1":
                case "5":
                    //正式课 直播
                    if (SOURCE_VOD == source) {
                        dataEntity.setType("3");
                        dataEntity.setLength(length);
                    } else {
                        dataEntity.setType("1");
                    }
                    break;
                default:
                    dataEntity.setType("2");
                    dataEntity.setLength(length);
                    break;

            }
        }

        durationReport.setData(dataEntity);
        return durationReport;
    }

    /**
     * Variant with a caller-chosen event code; type and length are never set here, so both stay
     * null in the payload.
     */
    public static DurationReport getDurationReport(String event, String class_id, String lesson_id) {
        if (TextUtils.isEmpty(event)) event = "";
        if (TextUtils.isEmpty(class_id)) class_id = "";
        if (TextUtils.isEmpty(lesson_id)) lesson_id = "";
        DurationReport durationReport = new DurationReport();
        durationReport.setTime(TimeUtils.getServerTimeSeconds());
        durationReport.setEvent(event);
        DataEntity dataEntity = new DataEntity();
        dataEntity.setClass_id(class_id);
        dataEntity.setLesson_id(lesson_id);
        dataEntity.setStudent_id(UserInfo.getInstance().getUid());
        durationReport.setData(dataEntity);
        return durationReport;
    }

    /**
     * Payload body filled by the factories; every field is a String, so length keeps whatever
     * formatting the caller passed in.
     */
    public static class DataEntity {
        /**
         * type : {1:"正式课 直播",2:"体验课",3:"正式课 点播",4:"公开课"}
         */

        private String type;
        private String class_id;
        private String lesson_id;
        private String student_id;
        private String length;

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }


        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getLesson_id() {
            return lesson_id;
        }

        public void setLesson_id(String lesson_id) {
            this.lesson_id = lesson_id;
        }

        public String getStudent_id() {
            return student_id;
        }

        public void setStudent_id(String student_id) {
            this.student_id = student_id;
        }

    }
}
