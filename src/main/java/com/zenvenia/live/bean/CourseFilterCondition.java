package com.zenvenia.live.bean;

/**
 * One choice of the course filter: the key the courses are matched by and the text shown.
 */
public class CourseFilterCondition {
    private final String key;
    private final String value;

    private CourseFilterCondition(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static CourseFilterCondition build(String key, String value) {
        return new CourseFilterCondition(key, value);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
