/*
 * Lists the two kinds of network problem a feedback can report.
 */
package com.zenvenia.live.ui.activity.feedback

/**
 * 反馈类型
 */
enum class FeedbackType {
    NET_ERROR,

    NET_TIMEOUT
}
