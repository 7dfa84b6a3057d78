/*
 * Describes one onboarding task for display. Its taskType selects an icon, a label and a name,
 * while isCheck decides completion and the text color. Type-specific details are kept in a generic
 * sourceData of type T and returned as stored. Type codes are 1, 2 and 4, and any other code is
 * shown as the watch-lesson task.
 */
package com.zenvenia.live.bean;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.utils.ResourceUtils;

import java.io.Serializable;

/**
 * @功能描述 : 新手任务数据类型
 */
public class NoviceTaskData<T> implements Serializable {
    private static final long serialVersionUID = -7703360658544173996L;
    /**
     * 关注课堂微信公众号
     */
    public static final int TYPE_CONCERN_KETANG_WECHAT = 2;
    /**
     * 观看课程
     */
    public static final int TYPE_WATCH_LESSON = 1;
    /**
     * 作业
     */
    public static final int TYPE_HOMEWORK = 4;
    /**
     * 奖励金币
     */
    private String coin;
    /**
     * 完成状态,1 为已完成
     */
    private int isCheck;
    /**
     * 新手任务类型
     */
    private int taskType;
    /**
     * 来源
     */
    private T sourceData;
    /**
     * 跳转
     */
    private int jumpType;

    public String getCoin() {
        return coin == null ? "" : coin;
    }

    public int getColor() {
        // Resolves a color resource through ResourceUtils: one color when isCheck is 1, another
        // for every other value.
        return ResourceUtils.getColor(isComplete() ?
                R.color.c_9900afd6 : R.color.c_ff00ACD3);
    }

    public int getIsCheck() {
        return isCheck;
    }

    public int getJumpType() {
        return jumpType;
    }

    public int getResId() {
        // Types 2 and 4 get their own icon. Type 1 and every unknown code, such as 0 or 3, fall
        // through to the watch-class icon. getTaskInfo and getTaskName follow the same mapping.
        switch (taskType) {
            case TYPE_CONCERN_KETANG_WECHAT:
                return R.drawable.icon_novice_follow_public_account;

            case TYPE_HOMEWORK:
                return R.drawable.icon_novice_submit_homework;

            case TYPE_WATCH_LESSON:
            default:
                return R.drawable.icon_novice_watch_class;
        }
    }

    public T getSourceData() {
        return sourceData;
    }

    public String getTaskInfo() {
        switch (taskType) {
            case TYPE_CONCERN_KETANG_WECHAT:
                return "微信公众号";

            case TYPE_HOMEWORK:
                return "小练习";

            case TYPE_WATCH_LESSON:
            default:
                return "课前准备";
        }
    }

    public String getTaskName() {
        switch (taskType) {
            case TYPE_CONCERN_KETANG_WECHAT:
                return "敬请关注";

            case TYPE_HOMEWORK:
                return "练习交作业";

            case TYPE_WATCH_LESSON:
            default:
                return "观看新手课";
        }
    }

    public int getTaskType() {
        return taskType;
    }

    public boolean isComplete() {
        // Only an isCheck of exactly 1 counts as complete; 0, 2 or -1 all mean not complete.
        return 1 == getIsCheck();
    }

    public void setCoin(String coin) {
        this.coin = coin;

    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setSourceData(T sourceData) {
        this.sourceData = sourceData;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    @Override
    public String toString() {
        return "NoviceTaskData{" +
                "coin='" + coin + '\'' +
                ", isCheck='" + isCheck + '\'' +
                ", taskType=" + taskType +
                ", jumpType=" + jumpType +
                '}';
    }
}
