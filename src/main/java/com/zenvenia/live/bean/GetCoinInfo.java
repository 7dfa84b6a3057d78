/*
 * Plain holder for a coin request or reply. It carries type, lesson, student, unique and
 * task-unique ids, all strings with no defaults, so unset getters return null. toString lists
 * task_unique_id before student_id, not in field order.
 */
package com.zenvenia.live.bean;

public class GetCoinInfo {
    /**
     * type : 1  lesson
     * lesson_id : asdas1234
     * student_id : xxxgsadf
     * unique_id : 唯一id
     */

    private String type;
    private String lesson_id;
    private String student_id;
    private String unique_id;
    private String task_unique_id;//点播获取金币签到接口唯一id

    public String getLesson_id() {
        return lesson_id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public String getTask_unique_id() {
        return task_unique_id;
    }

    public String getType() {
        return type;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public void setTask_unique_id(String task_unique_id) {
        this.task_unique_id = task_unique_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    @Override
    public String toString() {
        return "GetCoinInfo{" +
                "type='" + type + '\'' +
                ", lesson_id='" + lesson_id + '\'' +
                ", task_unique_id='" + task_unique_id + '\'' +
                ", student_id='" + student_id + '\'' +
                ", unique_id='" + unique_id + '\'' +
                '}';
    }
}
