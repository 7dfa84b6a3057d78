/*
 * Holds lesson session identifiers and derives a class display name with a fallback.
 */
package com.zenvenia.live.bean

import android.text.TextUtils

data class LiveInfo(
        val lessonId: String? = "",
        val classId: String? = "",
        val smallClassId: String? = "",
        var smallClassName: String? = "",
        val teacherId: String? = ""
) {

        /**
         * An empty or null name for an internal user yields the fixed label; otherwise null
         * becomes an empty string.
         */
        val pkSmallClassName: String
                get() = if (TextUtils.isEmpty(smallClassName) && UserInfo.getInstance().isInternalUser()) {
                        "内部班"
                } else {
                        smallClassName ?: ""
                }
}
