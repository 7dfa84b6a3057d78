package com.zenvenia.live.ui.activity.login

/**
 * Each value is paired with its payload in LoginViewState.viewState.
 */
enum class LoginEvent {


    REGISTER_SUCCESS, // 注册成功
    //手机号不存在的时候
    PHONE_NOT_EXIST,

    SERVER_FAIL, // 服务失败

    NET_ERROR, // 网络错误
    NET_TIMEOUT, // 网络超时

    //显示更新弹窗
    SHOW_UPDATE_DIALOG,
    //请求验证码成功
    SEND_VERIFY_CODE_SUCCESS,

    //请求验证码失败
    SEND_VERIFY_CODE_FAIL,

    //验证码请求过于频繁
    SEND_VERIFY_CODE_FREQUENT,

    //验证码规则有问题
    SEND_VERIFY_CODE_UNCORRECT,

    //验证码校验成功
    CHECK_VERIFY_CODE_SUCCESS,

    //验证码校验失败
    CHECK_VERIFY_CODE_FAIL,

    //注册手机号不匹配
    CHECK_VERIFY_CODE_PHONE_FAIL,
}
