/*
 * Serializable payload for sending a bullet message: a RespBulletBody plus lesson, class, teacher
 * and student ids and the client send time.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class SendBullet implements Serializable {

    private static final long serialVersionUID = 7363697443972163633L;
    public RespBulletBody msg_body;

    public String lesson_id;
    public String class_id;
    public String teacher_id;
    public String student_id;
    public long stu_cli_time;

}
