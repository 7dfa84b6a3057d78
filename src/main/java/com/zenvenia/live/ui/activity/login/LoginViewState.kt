package com.zenvenia.live.ui.activity.login

/**
 * 包含viewstate及其附带的数据
 */
data class LoginViewState<out T>(
    val viewState: LoginEvent,
    val data: T
)
