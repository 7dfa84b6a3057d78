/*
 * Logs in with a host name saved in SystemConfigPrefs and stores the returned token in a shared
 * field. login builds the URL from the saved host and posts fixed credentials through
 * ApiService.loginSupport. It reports the outcome to the caller's Callback as a string: empty
 * means the token was stored, and any other value is an error text.
 */
package com.zenvenia.live.manager

import base.common.app.callback.Callback
import app.net.model.ApiResponse

import com.zenvenia.live.api.ApiService
import com.zenvenia.live.bean.HttpResponse
import com.zenvenia.live.bean.LoginData
import com.zenvenia.live.cache.SystemConfigPrefs
import com.zenvenia.live.callback.JsonCallback

/**
 * 登录信息
 */
class LoginManager {

    companion object {
        /**
         * Shared process-wide token; empty until a successful login response that carries data.
         */
        @JvmField
        var token = ""

        /**
         * 登录
         */
        @JvmStatic
        fun login(back : Callback<String>) {
            // The saved host value becomes the start of the service host name in the URL below.
            var baseUrl = SystemConfigPrefs.getInstance().getString("last_host_name", "")
            baseUrl = "https://$baseUrl-service-sso.school.example/user-sso/login"
            ApiService.loginSupport(
                baseUrl,
                "13800000000",
                "PASSWORD_PLACEHOLDER",
                object : JsonCallback<HttpResponse<LoginData>>() {
                    override fun onError(response: ApiResponse<HttpResponse<LoginData>>?) {
                        super.onError(response)
                        // The message of an IllegalStateException is passed through; any other
                        // failure reports the fixed login-failed text.
                        back.accept(if (response?.exception is IllegalStateException) {
                            (response.exception as IllegalStateException).message
                        } else {
                            "登陆失败"
                        })
                    }
                    override fun onSuccess(response: ApiResponse<HttpResponse<LoginData>>?) {
                        // The callback gets the empty string only after the token from the
                        // response data has been stored.
                        if (response?.body() != null && response.body()!!.data != null) {
                            token = response.body()!!.data!!.token
                            back.accept("")
                        }
                    }
                }
            )
        }
    }

}
