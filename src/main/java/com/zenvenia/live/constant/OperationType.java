/*
 * Int codes for user operations in the room, grouped by range: lesson state and student blocking
 * below 10, pen and message acknowledgement in the 1000s, role transfer at 2000, link-up in the
 * 3000s, game events from 4000 to 6000, blackboard at 7000, windmill, monitor and lock in the
 * 8000s, and mute and questions in the 9000s.
 */
package com.zenvenia.live.constant;

/**
 * 文件描述：房间内用户操作所需类型
 */
public class OperationType {
    /**
     * -1 lies outside every defined code, so it can't be mistaken for a real operation.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_1 = 1;//上课
    public static final int TYPE_2 = 2;//下课
    public static final int TYPE_3 = 3;//屏蔽学生
    public static final int TYPE_7 = 7;//屏蔽当前学生
    public static final int TYPE_8 = 8;//放行当前学生
    public static final int TYPE_9 = 9;//放行学生
    public static final int TYPE_1000 = 1000;
    public static final int TYPE_1001 = 1001;//画笔更新
    public static final int TYPE_1002 = 1002;//老师同意画笔权限
    public static final int TYPE_1004 = 1004;//对业务消息进行消息确认
    public static final int TYPE_2000 = 2000;//转让'老师'角色
    public static final int TYPE_3000 = 3000;//连线开启
    public static final int TYPE_3001 = 3001;//连线停止
    public static final int TYPE_4000 = 4000;//游戏数据
    public static final int TYPE_5000 = 5000;//游戏中断
    public static final int TYPE_6000 = 6000;//游戏正常退出
    public static final int TYPE_7000 = 7000;//课堂禁播黑板
    public static final int TYPE_8000 = 8000;//风车开启
    public static final int TYPE_8001 = 8001;//风车结束
    public static final int TYPE_8002 = 8002;//担任班长
    public static final int TYPE_8003 = 8003;//交接班长
    /**
     * 8004 and 8005 share one description, so only their values tell them apart.
     */
    public static final int TYPE_8004 = 8004;//教室锁定
    public static final int TYPE_8005 = 8005;//教室锁定
    public static final int TYPE_9001 = 9001;//课堂禁言
    public static final int TYPE_9002 = 9002;//收起纸笔
    public static final int TYPE_9003 = 9003;//下发题目
}
