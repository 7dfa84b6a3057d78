/*
 * Response model for a scoring service. A top-level status, error code and error message wrap a
 * Data object, which pairs a Status with a Payload of overall, accuracy, fluency and integrity
 * scores. Both message getters turn null or empty into "", so callers can show or compare them
 * without null checks. Every score is kept as a String, and callers must parse it themselves. The
 * top-level toString leaves out data, so logging one of these objects does not show the scores.
 */
package com.zenvenia.live.bean;

import android.text.TextUtils;

public class AliEvaluation {
    private String status;//接口响应状态的描述
    private String error_code;//错误码
    private String error_message;//错误码的详细描述
    /**
     * Holds the nested status and scores. It stays null when the response carries no data, so
     * check for null before calling getPayload().
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public String getError_code() {
        return error_code;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so this never returns null.
     */
    public String getError_message() {
        return TextUtils.isEmpty(error_message) ? "" : error_message;
    }

    public String getStatus() {
        return status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * data is left out here, so payload scores only appear when Data is printed on its own.
     */
    @Override
    public String toString() {
        return "AliEvaluation{" +
                "status='" + status + '\'' +
                ", error_code='" + error_code + '\'' +
                ", error_message='" + error_message + '\'' +
                '}';
    }

    /**
     * Second status layer inside Data, separate from the top-level status string. A response can
     * carry both.
     */
    public static class Status {
        private String code;
        private String message;
        private String state;

        public String getCode() {
            return code;
        }

        /**
         * Same null-to-empty normalisation as getError_message().
         */
        public String getMessage() {
            return TextUtils.isEmpty(message) ? "" : message;
        }

        public String getState() {
            return state;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setState(String state) {
            this.state = state;
        }

        @Override
        public String toString() {
            return "Status{" +
                    "code='" + code + '\'' +
                    ", message='" + message + '\'' +
                    ", state='" + state + '\'' +
                    '}';
        }
    }

    /**
     * Groups the nested status with the score payload. Either one may be null if the response left
     * it out.
     */
    public static class Data {
        private Status status;
        private Payload payload;

        public Payload getPayload() {
            return payload;
        }

        public Status getStatus() {
            return status;
        }

        public void setPayload(Payload payload) {
            this.payload = payload;
        }

        public void setStatus(Status status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "status=" + status +
                    ", payload=" + payload +
                    '}';
        }
    }

    /**
     * Scores arrive as strings and are not checked or converted here, so a missing score is null
     * and "0" cannot be told apart from a parse failure until the caller parses it.
     */
    public static class Payload {
        private String overall;//总体分数
        private String accuracy;//准确度分数
        private String fluency;//流利度分数
        private String integrity;//完整度分数

        public String getAccuracy() {
            return accuracy;
        }

        public String getFluency() {
            return fluency;
        }

        public String getIntegrity() {
            return integrity;
        }

        public String getOverall() {
            return overall;
        }

        public void setAccuracy(String accuracy) {
            this.accuracy = accuracy;
        }

        public void setFluency(String fluency) {
            this.fluency = fluency;
        }

        public void setIntegrity(String integrity) {
            this.integrity = integrity;
        }

        public void setOverall(String overall) {
            this.overall = overall;
        }

        @Override
        public String toString() {
            return "Payload{" +
                    "overall='" + overall + '\'' +
                    ", accuracy='" + accuracy + '\'' +
                    ", fluency='" + fluency + '\'' +
                    ", integrity='" + integrity + '\'' +
                    '}';
        }
    }
}
