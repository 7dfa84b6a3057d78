/*
 * Cache key strings, which lookups must match exactly.
 */
package com.zenvenia.live.constant;

/**
 * 缓存KEY
 */

public class CacheKey {

    public static final String APICONFIG = "apiconfig";
    public static final String COURSE_LIST = "course_list";

    public static final String DANMU_API = "damu_api";
}
