/*
 * Carries one record made of a unique_id, a type string and a nested Data object whose six string
 * fields name a class, lesson, student, subject, name and a receiving unique id. Every value is
 * stored and returned through plain setters and getters, with no checks, defaults or derived
 * values. Data must implement Serializable as well, because Java serialization of a GetSoe writes
 * its data field and throws NotSerializableException for a field whose class is not serializable.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class GetSoe implements Serializable {

    private String unique_id;
    private String type;
    /**
     * Stays null until setData is called; toString then prints data=null instead of failing.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    @Override
    public String toString() {
        return "GetSoe{" +
                "unique_id='" + unique_id + '\'' +
                ", type='" + type + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * A static nested class, so a Data can be created and serialized without an enclosing GetSoe
     * instance.
     */
    public static class Data implements Serializable{
        private String class_id;
        private String lesson_id;
        private String name;
        private String recv_unique_id;
        private String student_id;
        private String subject;

        public String getClass_id() {
            return class_id;
        }

        public String getLesson_id() {
            return lesson_id;
        }

        public String getName() {
            return name;
        }

        public String getRecv_unique_id() {
            return recv_unique_id;
        }

        public String getStudent_id() {
            return student_id;
        }

        public String getSubject() {
            return subject;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public void setLesson_id(String lesson_id) {
            this.lesson_id = lesson_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRecv_unique_id(String recv_unique_id) {
            this.recv_unique_id = recv_unique_id;
        }

        public void setStudent_id(String student_id) {
            this.student_id = student_id;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        /**
         * Lists subject first and recv_unique_id last, which is not the order the fields are
         * declared in.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "subject='" + subject + '\'' +
                    ", student_id='" + student_id + '\'' +
                    ", lesson_id='" + lesson_id + '\'' +
                    ", class_id='" + class_id + '\'' +
                    ", name='" + name + '\'' +
                    ", recv_unique_id='" + recv_unique_id + '\'' +
                    '}';
        }
    }
}
