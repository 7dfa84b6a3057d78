package com.zenvenia.live.manager;

/**
 * Lesson types as the lesson list gives them: "1" live, "5" trial (played from its recording),
 * "6" watch (a recorded preview with its own play control).
 */
public class LessonTypeUtils {

    public static boolean isTrialLesson(String lessonType) {
        return "5".equals(lessonType);
    }

    public static boolean isWatchLesson(String lessonType) {
        return "6".equals(lessonType);
    }

    public static boolean hasPlayControl(String lessonType) {
        return isWatchLesson(lessonType);
    }
}
