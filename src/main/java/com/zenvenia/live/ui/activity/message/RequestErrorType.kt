/*
 * Enum with one constant, REQUEST_ERROR, as its only request error kind.
 */
package com.zenvenia.live.ui.activity.message

enum class RequestErrorType {
    REQUEST_ERROR
}
