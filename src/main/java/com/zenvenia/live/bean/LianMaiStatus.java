/*
 * Builds the link-microphone status message a student client sends: an envelope with type, token
 * and unique id around a LianMaiStatusData payload. getLianMaiStatus fills both parts in one call
 * and reads the current user's id and token from the UserInfo singleton, so that singleton must
 * already hold the logged-in user. Apart from getData, every getter on the envelope and the
 * payload turns a null field into "".
 */
package com.zenvenia.live.bean;

import com.zenvenia.live.utils.UniqueIdGenerator;

public class LianMaiStatus {
    private String type;
    private String token;
    private String unique_id;
    private LianMaiStatusData data;

    /**
     * Each call draws a new id from UniqueIdGenerator, so two messages built with identical
     * arguments still differ in unique_id. The type is always "lesson_link_microphone", and all
     * six caller arguments go into the payload unchanged.
     */
    public static LianMaiStatus getLianMaiStatus(String teacherId, String classId, String lessonId, String status, String isHaveMicrophone, String networkStatus) {
        LianMaiStatus lianMaiStatus = new LianMaiStatus();
        lianMaiStatus.setUnique_id(UniqueIdGenerator.generateUniqueId());
        lianMaiStatus.setType("lesson_link_microphone");
        LianMaiStatusData data = new LianMaiStatusData();
        data.setStudent_id(UserInfo.getInstance().getUid());
        data.setTeacher_id(teacherId);
        data.setClass_id(classId);
        data.setLesson_id(lessonId);
        data.setStatus(status);
        data.setIs_have_microphone(isHaveMicrophone);
        data.setNetwork_status(networkStatus);
        lianMaiStatus.setData(data);
        // The token and student id are read at build time, so a later change in UserInfo does not
        // update a message that is already built.
        lianMaiStatus.setToken(UserInfo.getInstance().getToken());
        return lianMaiStatus;
    }

    public LianMaiStatusData getData() {
        // Returns the payload as stored, which is null unless it was set explicitly or built
        // through getLianMaiStatus.
        return data;
    }

    public void setData(LianMaiStatusData data) {
        this.data = data;
    }

    public String getToken() {
        return null == token ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return null == type ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnique_id() {
        return null == unique_id ? "" : unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    /**
     * All payload fields are strings, including the ids and the microphone flag, and each reads as
     * "" when null.
     */
    public static class LianMaiStatusData {
        private String student_id;
        private String class_id;
        private String lesson_id;
        private String teacher_id;
        private String status;

        private String is_have_microphone;

        private String network_status;

        public String getClass_id() {
            return null == class_id ? "" : class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getIs_have_microphone() {
            return null == is_have_microphone ? "" : is_have_microphone;
        }

        public void setIs_have_microphone(String is_have_microphone) {
            this.is_have_microphone = is_have_microphone;
        }

        public String getLesson_id() {
            return null == lesson_id ? "" : lesson_id;
        }

        public void setLesson_id(String lesson_id) {
            this.lesson_id = lesson_id;
        }

        public String getNetwork_status() {
            return null == network_status ? "" : network_status;
        }

        public void setNetwork_status(String network_status) {
            this.network_status = network_status;
        }

        public String getStatus() {
            return null == status ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStudent_id() {
            return null == student_id ? "" : student_id;
        }

        public void setStudent_id(String student_id) {
            this.student_id = student_id;
        }

        public String getTeacher_id() {
            return null == teacher_id ? "" : teacher_id;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }
    }
}
