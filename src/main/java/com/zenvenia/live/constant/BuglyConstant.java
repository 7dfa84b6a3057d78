/*
 * Bugly app IDs, kept apart for release and test builds.
 */
package com.zenvenia.live.constant;

public class BuglyConstant {
    public static final String RELEASE_APPID = "YOUR_BUGLY_APP_ID";
    public static final String TEST_APPID = "YOUR_BUGLY_APP_ID";
}
