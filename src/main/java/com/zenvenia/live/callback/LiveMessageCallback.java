package com.zenvenia.live.callback;

/**
 * Socket消息的回调
 */
public interface LiveMessageCallback {
    void teacherCloseLesson();//老师关闭课程

    void encourage(); //老师的表扬

    void getMsgClient();

    /**
     * star arrives as a string, so parse it if a number is needed.
     */
    void commentResult(String star); //点评

    void doLessonIn();//学生上课

    void stuKick();//被抢登

    void changeSoe(String cid, String url, String fileName);//题目数据

    void addDebugMsg(String msg);//debug显示
}
