/*
 * Holds class, lesson and teacher ids and a server time in camelCase, matching
 * LiveHandUpRequestData's fields except the student id.
 */
package com.zenvenia.live.bean.lianmai;

public class LiveHandUpResponseData {

    private String classId;
    private String lessonId;
    private long srvTime;
    private String teacherId;

    public String getClassId() {
        if(null==classId){
            return "";
        }
        return classId;
    }

    public String getLessonId() {
        if(null==lessonId){
            return "";
        }
        return lessonId;
    }

    /**
     * Returns 0 when the time was never set, while the string getters return "" for null.
     */
    public long getSrvTime() {
        return srvTime;
    }

    public String getTeacherId() {
        if(null==teacherId){
            return "";
        }
        return teacherId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setSrvTime(long srvTime) {
        this.srvTime = srvTime;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

}
