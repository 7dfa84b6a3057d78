/*
 * Holds one shared set of course, teacher, lesson and class ids for data collection, plus the last
 * usable lesson id seen. updateGatherData fills the set and remembers the lesson id. reset blanks
 * and drops the set and marks a reset as pending, so getGatherData returns null until the next
 * update or getGatherDataWithLesson call. While the reset is pending, getGatherDataWithLesson
 * hands out a fresh copy carrying the remembered lesson id when the current one is empty.
 */
package com.zenvenia.live.manager;

import android.text.TextUtils;

import com.zenvenia.live.bean.GatherData;

public class GatherDataManager {
    private String lessonId = "";
    /**
     * True from reset until the next updateGatherData, and only then may the remembered lesson id
     * be substituted.
     */
    private boolean pendingLessonReset = false;
    private GatherData gatherData;

    private GatherDataManager() {
        gatherData = new GatherData();
    }

    public static GatherDataManager getInstance() {
        return GatherDataHolder.instance;
    }

    public void reset() {
        if (gatherData != null) {
            gatherData.setTeacher_id("");
            gatherData.setLesson_id("");
            gatherData.setCourse_id("");
            gatherData.setSclass_id("");
        }
        pendingLessonReset = true;
        this.gatherData = null;
    }

    public GatherData getGatherData() {
        return gatherData;
    }

    public GatherData getGatherDataWithLesson() {
        if (gatherData == null) {
            gatherData = new GatherData();
        }
        if (pendingLessonReset) {
            if ((TextUtils.isEmpty(gatherData.getLesson_id()) || "".equals(gatherData.getLesson_id())) &&
                    !TextUtils.isEmpty(lessonId)) {
                // The copy is not stored, so each call builds a new object and the held ids stay
                // as they were.
                GatherData popGatherData = new GatherData();
                popGatherData.setCourse_id(gatherData.getCourse_id());
                popGatherData.setTeacher_id(gatherData.getTeacher_id());
                popGatherData.setSclass_id(gatherData.getSclass_id());
                popGatherData.setLesson_id(lessonId);
                return popGatherData;
            }
        }
        return gatherData;
    }

    public void updateGatherData(String course_id, String MiniTeacher_id, String Lesson_id, String sClass_id) {
        if (gatherData == null) {
            gatherData = new GatherData();
        }
        gatherData.setCourse_id(course_id);
        gatherData.setLesson_id(Lesson_id);
        gatherData.setTeacher_id(MiniTeacher_id);
        gatherData.setSclass_id(sClass_id);
        // Empty and "0" ids are not remembered, so an update with lesson "0" keeps the older id
        // available for later substitution.
        if (!TextUtils.isEmpty(Lesson_id) && !"0".equals(Lesson_id)) {
            lessonId = Lesson_id;
        }
        pendingLessonReset = false;
    }

    public static class GatherDataHolder {
        private static GatherDataManager instance = new GatherDataManager();
    }
}
