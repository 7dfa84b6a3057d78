/*
 * Holds one lesson of a course, possibly with nested child lessons, and turns raw string fields
 * into display-ready values. Most getters replace a blank field with a fixed default ("" or "0"),
 * so callers comparing codes such as state or lessonType do not get null back. getLivingState
 * combines getLessonType, getState and getPlaybackUrl into a status label, while
 * getIsNextLessonValue and removingRedundant summarize the child list. Setters store values
 * unchanged, and all normalization happens on read.
 */
package com.zenvenia.live.bean;

import com.ixnobex.baselibrary.utils.TextCheckUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LessonInfo implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 5304621376340543286L;

    /**
     * 课程id
     */
    private String courseId;
    /**
     * 直播课的名字
     */
    private String title;
    private String lessonId;
    private String lessonIndex;
    /**
     * 课程开始时间
     **/
    private String beginTime;
    /**
     * 课程时间段
     */
    private String beginTimeSlot;
    /**
     * 课程结束时间
     */
    private String endTime;
    /**
     * 重播链接
     */
    private String playbackUrl;
    /**
     * No getter default applies here, so this list may be null.
     */
    private ArrayList<VodTag> playbackUrlTagList;

    private int practiceStatus;
    private int isSlave;
    /**
     * 播放链接，非空时优先于playbackUrl
     */
    private String hlsUrl;
    private String teacherId;
    private String teacherAvatar;
    /**
     * 课程状态
     */
    private String state;
    /**
     * 课程类型
     */
    private String lessonType;

    //子课程列表
    private ArrayList<LessonInfo> lessonListChild;

    private String coin;
    private String homeworkStatus;
    private String isNextLesson;
    private String isVoiceQuestion;
    private long appointTime;
    private String lessonTypeName;
    private String sort;
    private String timeLength;
    /**
     * Starts as "0", and getFakeLive also returns "0" if it is later set blank.
     */
    private String fakeLive = "0";

    private int isPlay;
    private String is_lesson_group_two;

    public long getAppointTime() {
        return appointTime;
    }

    public String getBeginTime() {
        return TextCheckUtils.isBlank(beginTime) ? "" : beginTime;
    }

    public String getBeginTimeSlot() {
        // Prepends a space, so a slot of "09:00" comes back as " 09:00", while a blank slot gives
        // "" and leaves a concatenation with getBeginTime unchanged.
        return TextCheckUtils.isBlank(beginTimeSlot) ? "" : (" " + beginTimeSlot);
    }

    public String getCoin() {
        return TextCheckUtils.isBlank(coin) ? "0" : coin;
    }

    public String getCourseId() {
        return TextCheckUtils.isBlank(courseId) ? "" : courseId;
    }

    public String getEndTime() {
        return TextCheckUtils.isBlank(endTime) ? "" : endTime;
    }

    public String getFakeLive() {
        return TextCheckUtils.isBlank(fakeLive) ? "0" : fakeLive;
    }

    public String getHomeworkStatus() {
        return TextCheckUtils.isBlank(homeworkStatus) ? "0" : homeworkStatus;
    }

    public String getIsNextLesson() {
        return TextCheckUtils.isBlank(isNextLesson) ? "" : isNextLesson;
    }

    /**
     * Reports "1" as soon as any child's getIsNextLesson equals "1", and "0" otherwise, including
     * when there are no children; this lesson's own isNextLesson is not consulted.
     */
    public String getIsNextLessonValue() {
        String anyChildNext = "0";
        if (isIncludedLessonChild()) {
            ArrayList<LessonInfo> children = getLessonListChild();
            int size = children.size();
            for (int i = 0; i < size; i++) {
                if ("1".equals(children.get(i).getIsNextLesson())) {
                    anyChildNext = "1";
                    break;
                }
            }
        }
        return anyChildNext;
    }

    public int getIsPlay() {
        return isPlay;
    }

    public int getIsSlave() {
        return isSlave;
    }

    public String getIsVoiceQuestion() {
        return TextCheckUtils.isBlank(isVoiceQuestion) ? "" : isVoiceQuestion;
    }

    public String getLessonId() {
        return TextCheckUtils.isBlank(lessonId) ? "0" : lessonId;
    }

    public String getLessonIndex() {
        // Unlike most getters here, returns the raw value, which may be null.
        return lessonIndex;
    }

    public ArrayList<LessonInfo> getLessonListChild() {
        return lessonListChild;
    }

    public String getLessonType() {
        return TextCheckUtils.isBlank(lessonType) ? "" : lessonType;
    }

    public String getLessonTypeName() {
        return TextCheckUtils.isBlank(lessonTypeName) ? "" : lessonTypeName;
    }



    /**
     * Only lesson types "1" and "5" get a label. For them, state "0" or "1" (a blank state counts
     * as "0") means not started, "2" means live now, and "3" means playback not updated or
     * updated, depending on whether getPlaybackUrl is blank. Any other type or state returns
     * getState() unchanged, so type "1" with state "4" returns "4".
     */
    public String getLivingState() {
        String state = getState();
        if ("1".equals(getLessonType()) || "5".equals(getLessonType())) {
            if ("0".equals(getState()) || "1".equals(getState())) {
                state = "直播未开始";
            } else if ( "2".equals(getState())) {
                state = "正在直播中";
            } else if ("3".equals(getState())) {
                // Because getPlaybackUrl prefers hlsUrl, a lesson that has only an hlsUrl counts
                // as updated.
                state = TextCheckUtils.isBlank(getPlaybackUrl()) ? "回放未更新" : "回放已更新";
            }
        }
        return state;
    }

    public String getPlaybackUrl() {
        // A blank hlsUrl falls back to playbackUrl, and if both are blank the result is "".
        if (!TextCheckUtils.isBlank(hlsUrl)) {
            return hlsUrl;
        } else {
            return TextCheckUtils.isBlank(playbackUrl) ? "" : playbackUrl;
        }

    }

    public ArrayList<VodTag> getPlaybackUrlTagList() {
        return playbackUrlTagList;
    }

    public int getPracticeStatus() {
        return practiceStatus;
    }

    public String getSort() {
        return TextCheckUtils.isBlank(sort) ? "" : sort;
    }

    public String getState() {
        return TextCheckUtils.isBlank(state) ? "0" : state;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public String getTeacherId() {
        return TextCheckUtils.isBlank(teacherId) ? "0" : teacherId;
    }

    public String getTimeLength() {
        return TextCheckUtils.isBlank(timeLength) ? "0" : timeLength;
    }

    public String getTitle() {
        return TextCheckUtils.isBlank(title) ? "" : title;
    }

    public boolean isIncludedLessonChild() {
        // True only for a non-null, non-empty child list; getIsNextLessonValue checks this before
        // reading the list.
        return getLessonListChild() != null && getLessonListChild().size() > 0;
    }

    /**
     * Builds a summary with one entry per lessonType from the given lesson's children, ignoring
     * this instance's own fields. The first pass computes three group flags, each dropping to 0 if
     * any child in its group has isPlay 0. The second pass keeps the first child of each distinct
     * type and copies only its begin time, end time and type. Types 1 and 5 share one flag but
     * still yield separate entries. Example: children [3 played, 1 unplayed, 3 unplayed, 5 played]
     * give [3 isPlay 0, 1 isPlay 0, 5 isPlay 0]. The child list must be non-null.
     */
    public List<LessonInfo> removingRedundant(LessonInfo lessonInfo) {
        Set<String> set = new HashSet<>();
        List<LessonInfo> list = new ArrayList<>();
        // Each flag starts at 1, meaning every child in the group has been played, and can only
        // change to 0.
        int type3Played = 1;
        int type6Played = 1;
        int type1Or5Played = 1;
        for (LessonInfo child : lessonInfo.getLessonListChild()) {
            String type = child.getLessonType();
            if ("3".equals(type) && child.getIsPlay() == 0) {
                type3Played = 0;
            }
            if ("6".equals(type) && child.getIsPlay() == 0) {
                type6Played = 0;
            }
            if (("1".equals(type) || "5".equals(type)) && child.getIsPlay() == 0) {
                type1Or5Played = 0;
            }
        }
        for (LessonInfo child : lessonInfo.getLessonListChild()) {
            // Each entry is a fresh object, so the returned entries never share state with the
            // children.
            LessonInfo entry = new LessonInfo();

            entry.setBeginTime(child.getBeginTime());
            entry.setEndTime(child.getEndTime());
            entry.setLessonType(child.getLessonType());
            // getLessonType maps a blank type to "", so all children with a blank type collapse
            // into one entry.
            String type = child.getLessonType();
            // 如果Set中没有当前元素，则添加到新列表中
            if (!set.contains(type)) {
                set.add(type);
                if ("3".equals(type)) {
                    entry.setIsPlay(type3Played);
                }
                if ("6".equals(type)) {
                    entry.setIsPlay(type6Played);
                }
                if ("1".equals(type) || "5".equals(type)) {
                    entry.setIsPlay(type1Or5Played);
                }
                // Types other than 1, 3, 5 and 6 keep isPlay at its default of 0.
                list.add(entry);
            }
        }

        return list;
    }

    public String isIs_lesson_group_two() {
        return TextCheckUtils.isBlank(is_lesson_group_two) ? "0" : is_lesson_group_two;
    }

    public void setAppointTime(long appointTime) {
        this.appointTime = appointTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setBeginTimeSlot(String beginTimeSlot) {
        this.beginTimeSlot = beginTimeSlot;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFakeLive(String fakeLive) {
        this.fakeLive = fakeLive;
    }

    public void setHomeworkStatus(String homeworkStatus) {
        this.homeworkStatus = homeworkStatus;
    }

    public void setIsNextLesson(String isNextLesson) {
        this.isNextLesson = isNextLesson;
    }

    public void setIsPlay(int isPlay) {
        this.isPlay = isPlay;
    }

    public void setIsSlave(int isSlave) {
        this.isSlave = isSlave;
    }

    public void setIsVoiceQuestion(String isVoiceQuestion) {
        this.isVoiceQuestion = isVoiceQuestion;
    }

    public void setIs_lesson_group_two(String is_lesson_group_two) {
        this.is_lesson_group_two = is_lesson_group_two;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonIndex(String lessonIndex) {
        this.lessonIndex = lessonIndex;
    }

    public void setLessonListChild(ArrayList<LessonInfo> lessonListChild) {
        this.lessonListChild = lessonListChild;
    }

    public void setLessonType(String lessonType) {
        this.lessonType = lessonType;
    }

    public void setLessonTypeName(String lessonTypeName) {
        this.lessonTypeName = lessonTypeName;
    }

    public void setPlaybackUrl(String playbackUrl) {
        this.playbackUrl = playbackUrl;
    }

    public void setPlaybackUrlTagList(ArrayList<VodTag> playbackUrlTagList) {
        this.playbackUrlTagList = playbackUrlTagList;
    }

    public void setPracticeStatus(int practiceStatus) {
        this.practiceStatus = practiceStatus;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTeacherAvatar(String teacherAvatar) {
        this.teacherAvatar = teacherAvatar;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTimeLength(String timeLength) {
        this.timeLength = timeLength;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
