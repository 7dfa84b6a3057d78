/*
 * Groups three onboarding tasks returned together, each as a static nested class: a lesson to
 * watch, a public-account follow step and a homework item. The outer class only holds the three
 * references, and any of them may be null. The nested getters normalize raw values: strings fall
 * back to "", or to "0" for the lesson coin. WatchLesson also derives a reward and a replay
 * percentage from its isCheck flag, where 1 means done.
 */
package com.zenvenia.live.bean;

import com.ixnobex.baselibrary.utils.TextCheckUtils;

import java.io.Serializable;

/**
 * @功能描述 : 新手课返回信息
 */
public class NewStuLessonData implements Serializable {
    private static final long serialVersionUID = 2286415147187048052L;
    private WatchLesson watchLesson;
    private ConcernKetangWechat concernKetangWechat;
    private Homework homework;

    public ConcernKetangWechat getConcernKetangWechat() {
        return concernKetangWechat;
    }

    public Homework getHomework() {
        return homework;
    }

    public WatchLesson getWatchLesson() {
        return watchLesson;
    }

    public void setConcernKetangWechat(ConcernKetangWechat concernKetangWechat) {
        this.concernKetangWechat = concernKetangWechat;
    }

    public void setHomework(Homework homework) {
        this.homework = homework;
    }

    public void setWatchLesson(WatchLesson watchLesson) {
        this.watchLesson = watchLesson;
    }

    /**
     * 关注课堂微信公众号
     */
    public static class ConcernKetangWechat {

        private String coin;
        private String bindStatus;
        /**
         * Stays 0 unless set, and the getter returns it unchanged.
         */
        private int isCheck;

        @Override
        public String toString() {
            // Prints the raw fields, so nulls show as null rather than as the empty strings the
            // getters return.
            return "ConcernKetangWechat{" +
                    "bindStatus=" + bindStatus +
                    ", coin=" + coin +
                    ", icCheck=" + isCheck +
                    '}';
        }

        public String getBindStatus() {
            return bindStatus == null ? "" : bindStatus;
        }

        public String getCoin() {
            return coin == null ? "" : coin;
        }

        public int getIsCheck() {
            return isCheck;
        }

        public void setBindStatus(String bindStatus) {
            this.bindStatus = bindStatus;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public void setIsCheck(int isCheck) {
            this.isCheck = isCheck;
        }
    }

    /**
     * 作业
     */
    public static class Homework {

        private String coin;
        /**
         * Returned as stored, so it may be null.
         */
        private HomeworkDetail detail;
        private String beginTime;
        private String title;
        private int isCheck;
        private String sort;
        private String gradeName;
        private String subjectName;

        public String getBeginTime() {
            // These getters use TextCheckUtils.isBlank, while getCoin below checks only for null.
            // The two kinds of getter may therefore treat the same raw value differently.
            return TextCheckUtils.isBlank(beginTime) ? "" : beginTime;
        }

        public String getCoin() {
            return coin == null ? "" : coin;
        }

        public HomeworkDetail getDetail() {
            return detail;
        }

        public String getGradeName() {
            return TextCheckUtils.isBlank(gradeName) ? "" : gradeName;
        }

        public int getIsCheck() {
            return isCheck;
        }

        public String getSort() {
            return TextCheckUtils.isBlank(sort) ? "" : sort;
        }

        public String getSubjectName() {
            return TextCheckUtils.isBlank(subjectName) ? "" : subjectName;
        }

        public String getTitle() {
            return TextCheckUtils.isBlank(title) ? "" : title;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public void setDetail(HomeworkDetail detail) {
            this.detail = detail;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public void setIsCheck(int isCheck) {
            this.isCheck = isCheck;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            // Prints raw fields, so unset values show as null here even though the getters return
            // "".
            return "Homework{" +
                    "coin='" + coin + '\'' +
                    ", detail=" + detail +
                    ", isCheck=" + isCheck +
                    ", sort='" + sort + '\'' +
                    ", title='" + title + '\'' +
                    ", beginTime='" + beginTime + '\'' +
                    ", gradeName='" + gradeName + '\'' +
                    ", subjectName='" + subjectName + '\'' +
                    '}';
        }
    }

    /**
     * 观看课程
     */
    public static class WatchLesson {

        private String coin;
        private int isCheck;
        /**
         * Raw value as set. Read it through getRePlayValue, which adjusts it by completion state.
         */
        private int rePlayValue;
        private LessonInfos lessonInfo;

        public String getCoin() {
            // Falls back to "0" rather than "", so callers always get a numeric-looking string
            // when the value is blank.
            return TextCheckUtils.isBlank(coin) ? "0" : coin;
        }

        public int getIsCheck() {
            return isCheck;
        }

        /**
         * 已完成时返回奖励金币,未完成时返回"0"
         *
         * @return
         */
        public String getIsCheckCoin() {
            // Example: isCheck 1 with coin "20" gives "20", and isCheck 1 with a blank coin gives
            // "0" through getCoin. isCheck 0, or any value other than 1, gives "0" regardless of
            // coin.
            return isCheck == 1 ? getCoin() : "0";
        }

        public LessonInfos getLessonInfos() {
            return lessonInfo;
        }

        /**
         * 获取回放进度
         *
         * @return
         */
        public int getRePlayValue() {
            // A finished lesson (isCheck 1) reports 0. Otherwise 100 is capped to 99 and negatives
            // are raised to 0. Trace with isCheck 0: rePlayValue 100 gives 99, -3 gives 0 and 45
            // gives 45. With isCheck 1, 45 gives 0. Values above 100 pass through unchanged.
            return isCheck == 1 ? 0 : rePlayValue == 100 ? 99 : Math.max(rePlayValue, 0);
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public void setIsCheck(int isCheck) {
            this.isCheck = isCheck;
        }

        public void setLessonInfos(LessonInfos lessonInfo) {
            this.lessonInfo = lessonInfo;
        }

        public void setRePlayValue(int rePlayValue) {
            this.rePlayValue = rePlayValue;
        }

        @Override
        public String toString() {
            return "WatchLesson{" +
                    "coin='" + coin + '\'' +
                    ", isCheck='" + isCheck + '\'' +
                    ", rePlayValue='" + rePlayValue + '\'' +
                    ", lessonInfo=" + lessonInfo +
                    '}';
        }
    }

}
