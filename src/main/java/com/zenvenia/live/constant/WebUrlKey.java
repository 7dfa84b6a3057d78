/*
 * Four camelCase string keys, each prefixed with "web", for a URL and for lesson, class and qid
 * values.
 */
package com.zenvenia.live.constant;

public class WebUrlKey {
    public static final String WEB_URL = "webUrl";
    public static final String WEB_LESSONID = "webLessonId";
    public static final String WEB_CLASSID = "webClassId";
    public static final String WEB_QID = "webQid";
}
