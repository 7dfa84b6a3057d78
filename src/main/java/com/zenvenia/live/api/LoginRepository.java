package com.zenvenia.live.api;

import b.c.a.f.a_2;
import b.c.c.m.d_2;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.IsRegister;
import com.zenvenia.live.bean.LoginVerifyCodeData;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.constant.ApkUpdate;
import com.zenvenia.live.download.ResultCallback;

public class LoginRepository extends a_2 {

    /**
     * volatile keeps other threads from seeing a partly constructed instance through the unlocked
     * first check.
     */
    private static volatile LoginRepository instance;

    private LoginRepository() {
    }

    public static LoginRepository getInstance() {
        if (instance == null) {
            synchronized (LoginRepository.class) {
                // The second check stops two threads that both saw null from each building an
                // instance.
                if (instance == null) {
                    instance = new LoginRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Every method here hands the caller the full response under its own code, so the body must be
     * checked by the caller.
     */
    public void checkRegister(String userName, final ResultCallback<d_2<HttpResponse<IsRegister>>> callback) {
        ApiService.checkRegistered(userName, new JsonCallback<HttpResponse<IsRegister>>() {
            @Override
            public void onError(d_2<HttpResponse<IsRegister>> response) {
                callback.onFailure("100104", response.d());
            }

            @Override
            public void onSuccess(d_2<HttpResponse<IsRegister>> response) {
                callback.onSuccess("100104", response);
            }
        });
    }

    public void sendVerifyCode(int reason, String phone, final ResultCallback<d_2<HttpResponse<LoginVerifyCodeData>>> callback) {
        ApiService.getLoginVerifyCode(reason, phone, new JsonCallback<HttpResponse<LoginVerifyCodeData>>() {
            @Override
            public void onError(d_2<HttpResponse<LoginVerifyCodeData>> response) {
                callback.onFailure("100106", response.d());
            }

            @Override
            public void onSuccess(d_2<HttpResponse<LoginVerifyCodeData>> response) {
                callback.onSuccess("100106", response);
            }
        });
    }

    /**
     * Registration goes through ApiService.verifyLoginCode; reToken is passed through unchanged.
     */
    public void register(String userName, String code, String reToken, final ResultCallback<d_2<HttpResponse<Object>>> callback) {

        ApiService.verifyLoginCode(userName, code, reToken, new JsonCallback<HttpResponse<Object>>() {
            @Override
            public void onError(d_2<HttpResponse<Object>> response) {
                callback.onFailure("100108", response.d());
            }

            @Override
            public void onSuccess(d_2<HttpResponse<Object>> response) {
                callback.onSuccess("100108", response);
            }
        });

    }

    public void checkApkUpdate(final ResultCallback<d_2<HttpResponse<ApkUpdate>>> callback) {
        ApiService.checkApkUpdate(new JsonCallback<HttpResponse<ApkUpdate>>() {

            @Override
            public void onError(d_2<HttpResponse<ApkUpdate>> response) {
                // Base handling runs before the caller hears of the failure.
                super.onError(response);
                callback.onFailure("400008", response.d());
            }

            @Override
            public void onSuccess(d_2<HttpResponse<ApkUpdate>> response) {

                callback.onSuccess("400008", response);
            }
        }, false);
    }
}
