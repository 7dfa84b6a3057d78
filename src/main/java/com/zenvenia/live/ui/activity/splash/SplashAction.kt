package com.zenvenia.live.ui.activity.splash

/**
 * Outcomes the splash screen acts on; each value is one action.
 */
enum class SplashAction {
    // 显示登录按钮
    SHOW_LOGIN_BTN,

    // 跳转课程页
    GO_COURSE,

    // 跳转登录页
    GO_LOGIN,

    // 显示网络错误提示
    SHOW_NET_ERROR,
}
