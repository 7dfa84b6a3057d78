/*
 * Wraps the requests of the login flow: checking whether a phone number is registered, sending and
 * checking a verification code, and checking for an APK update. Each forwards the whole
 * ApiResponse to the caller's ResultCallback under its own code, so reading the body is left to
 * the caller, and each error forwards the response's exception. The instance is created lazily
 * with double-checked locking on the class.
 */
package com.zenvenia.live.api;

import base.common.mvvm.repository.BaseRepository;
import app.net.model.ApiResponse;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.IsRegister;
import com.zenvenia.live.bean.LoginVerifyCodeData;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.constant.ApkUpdate;
import com.zenvenia.live.download.ResultCallback;

public class LoginRepository extends BaseRepository {

    /**
     * volatile lets a thread that skips the lock still see a fully constructed instance.
     */
    private static volatile LoginRepository instance;

    private LoginRepository() {
    }

    /**
     * Locking happens only while instance is still null; the inner check stops a second
     * construction when two threads race past the outer one.
     */
    public static LoginRepository getInstance() {
        if (instance == null) {
            synchronized (LoginRepository.class) {
                if (instance == null) {
                    instance = new LoginRepository();
                }
            }
        }
        return instance;
    }

    public void checkRegister(String phoneNum, final ResultCallback<ApiResponse<HttpResponse<IsRegister>>> callback) {
        ApiService.checkRegistered(phoneNum, new JsonCallback<HttpResponse<IsRegister>>() {
            @Override
            public void onError(ApiResponse<HttpResponse<IsRegister>> response) {
                callback.onFailure("100104", response.getException());
            }

            @Override
            public void onSuccess(ApiResponse<HttpResponse<IsRegister>> response) {
                callback.onSuccess("100104", response);
            }
        });
    }

    /**
     * type is passed to getLoginVerifyCode unchanged, ahead of the phone number; both outcomes are
     * tagged "100106".
     */
    public void sendVerifyCode(int type, String phoneNum, final ResultCallback<ApiResponse<HttpResponse<LoginVerifyCodeData>>> callback) {
        ApiService.getLoginVerifyCode(type, phoneNum, new JsonCallback<HttpResponse<LoginVerifyCodeData>>() {
            @Override
            public void onError(ApiResponse<HttpResponse<LoginVerifyCodeData>> response) {
                callback.onFailure("100106", response.getException());
            }

            @Override
            public void onSuccess(ApiResponse<HttpResponse<LoginVerifyCodeData>> response) {
                callback.onSuccess("100106", response);
            }
        });
    }

    /**
     * The code check goes through ApiService.verifyLoginCode; verifyCode is passed through unchanged.
     */
    public void checkVerifyCode(String phoneNum, String verifyCodeType, String verifyCode, final ResultCallback<ApiResponse<HttpResponse<Object>>> callback) {

        // The body is typed Object, so nothing is unwrapped here: a success only means a reply
        // arrived, and the caller reads the body for the result of the check.
        ApiService.verifyLoginCode(phoneNum, verifyCodeType, verifyCode, new JsonCallback<HttpResponse<Object>>() {
            @Override
            public void onError(ApiResponse<HttpResponse<Object>> response) {
                callback.onFailure("100108", response.getException());
            }

            @Override
            public void onSuccess(ApiResponse<HttpResponse<Object>> response) {
                callback.onSuccess("100108", response);
            }
        });

    }

    /**
     * Of the four methods, only this one's onError calls the base class's onError before notifying
     * the caller. The trailing false goes to ApiService.checkApkUpdate, where
     * MainRepository.checkApkUpdate passes true.
     */
    public void checkUpdate(final ResultCallback<ApiResponse<HttpResponse<ApkUpdate>>> callback) {
        ApiService.checkApkUpdate(new JsonCallback<HttpResponse<ApkUpdate>>() {

            @Override
            public void onError(ApiResponse<HttpResponse<ApkUpdate>> response) {
                super.onError(response);
                callback.onFailure("400008", response.getException());
            }

            @Override
            public void onSuccess(ApiResponse<HttpResponse<ApkUpdate>> response) {

                callback.onSuccess("400008", response);
            }
        }, false);
    }
}
