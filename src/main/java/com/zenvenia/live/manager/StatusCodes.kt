/*
 * Groups status code strings into sets for active, in-progress, finished and known; a null status
 * matches none of them.
 */
package com.zenvenia.live.manager

object StatusCodes {
    @JvmStatic
    fun isActiveStatus(status: String?): Boolean {
        // "108" and "125" count as active but not as known, and "122" is active and known but not
        // in progress.
        return when (status) {
            "108", "121", "122", "123", "124", "125", "126" -> true
            else -> false
        }
    }

    @JvmStatic
    fun isFinishedStatus(status: String?): Boolean {
        return "126".equals(status)
    }

    @JvmStatic
    fun isInProgressStatus(status: String?): Boolean {
        return when (status) {
            "121", "123", "124" -> true
            else -> false
        }
    }

    @JvmStatic
    fun isKnownStatus(status: String?): Boolean {
        return when (status) {
            "121", "122", "123", "124", "126" -> true
            else -> false
        }
    }
}
