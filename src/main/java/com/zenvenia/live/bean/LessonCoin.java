/*
 * Holds a lesson's coin count as an int, which reads 0 until set; toString prints that count
 * alone.
 */
package com.zenvenia.live.bean;

public class LessonCoin {

    private int lessonCoinCount;

    public int getLessonCoinCount() {
        return lessonCoinCount;
    }

    public void setLessonCoinCount(int lessonCoinCount) {
        this.lessonCoinCount = lessonCoinCount;
    }

    @Override
    public String toString() {
        return "LessonCoin{" +
                "lessonCoinCount=" + lessonCoinCount +
                '}';
    }
}
