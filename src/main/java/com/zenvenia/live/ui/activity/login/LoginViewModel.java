/*
 * Drives the login screen's network checks through a LoginRepository and reports each outcome on
 * LiveData fields instead of returning values. Each method starts a request with a callback. The
 * callback sets loadingState to HIDE_LOADING, except in the update check, which never shows
 * loading, and then posts a LoginViewState holding a LoginEvent and a message. The registration
 * and verify-code paths may also write to ConfigPrefs or show a toast. The update check stores the
 * update data before it decides whether a dialog event is due.
 */
package com.zenvenia.live.ui.activity.login;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.viewmodel.AppViewModel;
import app.net.model.ApiResponse;

import fendefen.student.app.mobile.R;

import com.google.gson.Gson;
import com.zenvenia.live.SophixStubApplication;
import com.zenvenia.live.api.LoadingState;
import com.zenvenia.live.api.LoginRepository;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.IsRegister;
import com.zenvenia.live.bean.LoginVerifyCodeData;
import com.zenvenia.live.cache.ConfigPrefs;
import com.zenvenia.live.constant.ApkUpdate;
import com.zenvenia.live.download.ResultCallback;
import com.zenvenia.live.utils.AppUpdateUtils;
import com.zenvenia.live.utils.EventReporter;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.utils.ToastUtils;

import java.net.SocketTimeoutException;

public class LoginViewModel extends AppViewModel {

    /**
     * These fields are package-private so classes in this package can observe them. loadingState
     * is set with setValue, which LiveData allows only on the main thread, while the result
     * streams use postValue, which may be called from any thread.
     */
    MutableLiveData<LoadingState> loadingState = new MutableLiveData<>();
    /**
     * Every LoginViewState posted to this stream carries an empty message, so only the LoginEvent
     * tells the outcomes apart.
     */
    MutableLiveData<LoginViewState<String>> registerResult = new MutableLiveData<>();
    MutableLiveData<LoginViewState<String>> updateResult = new MutableLiveData<>();
    /**
     * Shared by sendVerifyCode and checkVerifyCode, so an observer must branch on the LoginEvent
     * rather than on which call it made.
     */
    MutableLiveData<LoginViewState<String>> verifyCodeResult = new MutableLiveData<>();

    //登录请求
    private LoginRepository presenter;

    /**
     * Every request in this class goes through this repository.
     */
    public LoginViewModel(LoginRepository presenter) {
        this.presenter = presenter;
    }


    void checkPhoneRegistered(String phone) {
        loadingState.setValue(LoadingState.SHOW_LOADING);
        presenter.checkRegister(phone, new ResultCallback<ApiResponse<HttpResponse<IsRegister>>>() {
            @Override
            public void onFailure(String url, Throwable error) {
                loadingState.setValue(LoadingState.HIDE_LOADING);
                // Timeouts post NET_TIMEOUT, and any other failure, including a null error, posts
                // NET_ERROR.
                if (error instanceof SocketTimeoutException) {
                    registerResult.postValue(new LoginViewState<String>(LoginEvent.NET_TIMEOUT, ""));
                } else {
                    registerResult.postValue(new LoginViewState<String>(LoginEvent.NET_ERROR, ""));
                }
            }

            @Override
            public void onSuccess(String url, ApiResponse<HttpResponse<IsRegister>> result) {
                loadingState.setValue(LoadingState.HIDE_LOADING);
                // If the reply, its body or its data is null, loading is hidden but no
                // registerResult is posted, so an observer waiting for a result receives nothing.
                if (result != null && result.body() != null && result.body().data != null) {
                    IsRegister data = result.body().data;
                    if (data.status) {
                        // The phone is saved under "phonenum" only when status is true, and it is
                        // saved before the event is posted.
                        ConfigPrefs.getInstance().putString("phonenum", phone);
                        registerResult.postValue(new LoginViewState<String>(LoginEvent.REGISTER_SUCCESS, ""));
                    } else {
                        registerResult.postValue(new LoginViewState<String>(LoginEvent.PHONE_NOT_EXIST, ""));
                    }
                }
            }
        });
    }

    /**
     * Runs without any loading state, and the only possible output is SHOW_UPDATE_DIALOG on
     * updateResult; nothing is posted when no dialog is due.
     */
    void checkAppUpdate() {
        presenter.checkUpdate(new ResultCallback<ApiResponse<HttpResponse<ApkUpdate>>>() {
            @Override
            public void onFailure(String url, Throwable error) {
                // A failed request clears any stored update data before the channel check decides
                // on the dialog.
                ConfigPrefs.getInstance().putString("app_update", null);
                if (AppUpdateUtils.isChannelBlocked())
                    updateResult.postValue(new LoginViewState<String>(LoginEvent.SHOW_UPDATE_DIALOG, ""));
            }

            @Override
            public void onSuccess(String url, ApiResponse<HttpResponse<ApkUpdate>> result) {
                // A null reply, body or data falls to the else branch below, which acts like the
                // failure path except that "app_update" is left unchanged.
                ApkUpdate data = (result != null && result.body() != null) ? result.body().data : null;
                if (data != null) {
                    EventReporter.report("更新请求：成功返回", "version:" + data.version + ";isShow:" + data.is_show);
                    // A non-empty version is stored as JSON under "app_update" before any
                    // AppUpdateUtils check runs. Patch loading and APK download are exclusive, and
                    // the patch wins when both checks hold. An empty or null version clears the
                    // key instead.
                    if (!TextUtils.isEmpty(data.version)) {
                        ConfigPrefs.getInstance().putString("app_update", new Gson().toJson(data));
                        if (AppUpdateUtils.isSubTypeTwo()) {
                            SophixStubApplication.loadPatch();
                        } else if (AppUpdateUtils.isSubTypeOneHidden()) {
                            SophixStubApplication.downloadApk();
                        }
                    } else {
                        ConfigPrefs.getInstance().putString("app_update", null);
                    }
                    // Dialog rule: when isTypeOneShown holds, a dialog is always posted. Otherwise
                    // a dialog is posted only when the channel is blocked and neither the patch
                    // nor the hidden-download condition holds. For example, a blocked channel with
                    // isSubTypeTwo true posts nothing.
                    if (AppUpdateUtils.isTypeOneShown()) {
                        updateResult.postValue(new LoginViewState<String>(LoginEvent.SHOW_UPDATE_DIALOG, ""));
                    } else {
                        // This uses the same checks as above but is evaluated whether or not the
                        // version was empty, so an empty version can still suppress the dialog.
                        boolean update = AppUpdateUtils.isSubTypeTwo() || AppUpdateUtils.isSubTypeOneHidden();
                        if (!update && AppUpdateUtils.isChannelBlocked()) {
                            updateResult.postValue(new LoginViewState<String>(LoginEvent.SHOW_UPDATE_DIALOG, ""));
                        }
                    }
                } else {
                    if (AppUpdateUtils.isChannelBlocked()) {
                        updateResult.postValue(new LoginViewState<String>(LoginEvent.SHOW_UPDATE_DIALOG, ""));
                    }
                }
            }
        });
    }

    void checkVerifyCode(String authcode, String phone, String type) {
        loadingState.setValue(LoadingState.SHOW_LOADING);
        presenter.checkVerifyCode(authcode, phone, type, new ResultCallback<ApiResponse<HttpResponse<Object>>>() {
            @Override
            public void onFailure(String url, Throwable error) {
                loadingState.setValue(LoadingState.HIDE_LOADING);
                // The exception message is matched by substring against fixed codes in this order,
                // and the first match wins. A null error or null message falls through to the
                // generic failure.
                if (error != null && error.getMessage() != null
                        && error.getMessage().contains("2020")) {
                    verifyCodeResult.postValue(new LoginViewState<>(LoginEvent.SEND_VERIFY_CODE_UNCORRECT, "验证码输入错误"));
                } else if (error != null && error.getMessage() != null
                        && error.getMessage().contains("1007")) {
                    verifyCodeResult.postValue(new LoginViewState<>(LoginEvent.CHECK_VERIFY_CODE_PHONE_FAIL, "请输入正确的手机号"));
                } else if (error != null && error.getMessage() != null
                        && error.getMessage().contains("2023")) {
                    verifyCodeResult.postValue(new LoginViewState<>(LoginEvent.CHECK_VERIFY_CODE_FAIL, "验证码失效，请重新获取验证码"));
                } else if (error != null && error.getMessage() != null
                        && error.getMessage().contains("2022")) {
                    verifyCodeResult.postValue(new LoginViewState<>(LoginEvent.CHECK_VERIFY_CODE_FAIL, "该验证码已使用"));
                } else {
                    verifyCodeResult.postValue(new LoginViewState<>(LoginEvent.CHECK_VERIFY_CODE_FAIL, "验证码错误"));
                }

            }

            @Override
            public void onSuccess(String url, ApiResponse<HttpResponse<Object>> result) {
                loadingState.setValue(LoadingState.HIDE_LOADING);
                if (result != null && result.body() != null) {
                    // The transport succeeded, so the body's code decides: "1000" posts success,
                    // and any other code posts the server's desc as the message. A null reply or
                    // body posts nothing.
                    if ("1000".equals(result.body().code)) {
                        verifyCodeResult.postValue(new LoginViewState<String>(LoginEvent.CHECK_VERIFY_CODE_SUCCESS, ""));
                    } else {
                        verifyCodeResult.postValue(new LoginViewState<String>(LoginEvent.CHECK_VERIFY_CODE_FAIL, result.body().desc));
                    }
                }
            }
        });
    }

    /**
     * Follows the same pattern as checkVerifyCode, but with different failure codes and events,
     * and a successful send also shows a toast.
     */
    void sendVerifyCode(int type, String phone) {
        loadingState.setValue(LoadingState.SHOW_LOADING);
        presenter.sendVerifyCode(type, phone, new ResultCallback<ApiResponse<HttpResponse<LoginVerifyCodeData>>>() {
            @Override
            public void onFailure(String url, Throwable error) {
                loadingState.setValue(LoadingState.HIDE_LOADING);
                if (error != null && error.getMessage() != null && error.getMessage().contains("1007")) {
                    verifyCodeResult.postValue(new LoginViewState<String>(LoginEvent.SEND_VERIFY_CODE_FAIL, "请输入正确的手机号"));
                } else if (error != null && error.getMessage() != null && error.getMessage().contains("1005")) {
                    verifyCodeResult.postValue(new LoginViewState<String>(LoginEvent.SEND_VERIFY_CODE_FREQUENT, "请求验证码过于频繁，请稍后再试"));
                } else {
                    verifyCodeResult.postValue(new LoginViewState<String>(LoginEvent.SEND_VERIFY_CODE_FAIL, "服务异常，请稍后再试"));
                }
            }

            @Override
            public void onSuccess(String url, ApiResponse<HttpResponse<LoginVerifyCodeData>> result) {
                loadingState.setValue(LoadingState.HIDE_LOADING);
                if (result != null && result.body() != null) {
                    if ("1000".equals(result.body().code)) {
                        // The toast is shown from the ViewModel itself, before
                        // SEND_VERIFY_CODE_SUCCESS is posted.
                        ToastUtils.showShortToast(ResourceUtils.getString(R.string.send_verify_code_success));
                        verifyCodeResult.postValue(new LoginViewState<String>(LoginEvent.SEND_VERIFY_CODE_SUCCESS, ""));
                    } else {
                        verifyCodeResult.postValue(new LoginViewState<String>(LoginEvent.SEND_VERIFY_CODE_FAIL, result.body().desc));
                    }
                }
            }
        });
    }

}
