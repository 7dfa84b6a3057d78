/*
 * Exposes feedback-screen state through four LiveData fields and fills them from
 * FeedbackRepository callbacks. Both requests set loadingState to SHOW_LOADING before calling the
 * repository, and set HIDE_LOADING in each callback branch. Bug-type loads publish the list, or
 * null, to bugTypes. Load failures go to errorType as either a timeout or a general network error.
 * A submission publishes a (success, message) pair to submitResult and reports its outcome through
 * DataGatherManager.
 */
package com.zenvenia.live.ui.activity.feedback;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import app.viewmodel.AppViewModel;
import app.net.model.ApiResponse;

import com.google.gson.Gson;
import com.zenvenia.live.api.FeedbackRepository;
import com.zenvenia.live.api.LoadingState;
import com.zenvenia.live.bean.BugTypeEntity;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.download.ResultCallback;
import com.zenvenia.live.manager.DataGatherManager;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class FeedbackViewModel extends AppViewModel {

    /**
     * These fields are package-private so the activity in the same package can observe them
     * directly.
     */
    MutableLiveData<LoadingState> loadingState;
    MutableLiveData<Pair<Boolean, String>> submitResult;
    MutableLiveData<List<BugTypeEntity>> bugTypes;
    MutableLiveData<FeedbackType> errorType;
    private FeedbackRepository feedbackService;

    public FeedbackViewModel(FeedbackRepository feedbackService) {
        loadingState = new MutableLiveData<>();
        submitResult = new MutableLiveData<>();
        bugTypes = new MutableLiveData<>();
        errorType = new MutableLiveData<>();
        this.feedbackService = feedbackService;
    }

    void loadBugTypes(String bugType) {
        // setValue is only allowed on the main thread, so callers must start the load from there.
        loadingState.setValue(LoadingState.SHOW_LOADING);
        feedbackService.getBugTypes(bugType, new ResultCallback<ApiResponse<HttpResponse<List<BugTypeEntity>>>>() {
            @Override
            public void onFailure(String eventID, Throwable error) {
                loadingState.setValue(LoadingState.HIDE_LOADING);
                // Only a SocketTimeoutException maps to NET_TIMEOUT; any other throwable,
                // including null, falls through to NET_ERROR.
                if (error instanceof SocketTimeoutException) {
                    errorType.postValue(FeedbackType.NET_TIMEOUT);
                } else {
                    errorType.postValue(FeedbackType.NET_ERROR);
                }
            }

            @Override
            public void onSuccess(String eventID, ApiResponse<HttpResponse<List<BugTypeEntity>>> res) {
                loadingState.setValue(LoadingState.HIDE_LOADING);
                // A null response or body publishes null, so observers get an update on every
                // completed request even when there is no list.
                if (res != null && res.body() != null) {
                    bugTypes.postValue(res.body().data);
                } else {
                    bugTypes.postValue(null);
                }
            }
        });
    }

    void submitFeedback(String typeId, String content, List<File> imgList, String userPhoneNum) {
        // pictureList stays null, not empty, when imgList is null or empty, and null entries are
        // dropped. For example, [a, null, b] becomes [a, b] and [] becomes null.
        List<File> pictureList = null;
        if (imgList != null && !imgList.isEmpty()) {
            pictureList = new ArrayList<>();
            for (File file : imgList) {
                if (file != null) {
                    pictureList.add(file);
                }
            }
        }
        loadingState.setValue(LoadingState.SHOW_LOADING);
        feedbackService.submitFeedback(typeId, content, userPhoneNum, pictureList, new ResultCallback<ApiResponse<String>>() {
            @Override
            public void onFailure(String eventID, Throwable error) {
                // A transport failure is reported with "2" and the throwable's message, and
                // observers receive (false, "").
                DataGatherManager.getInstance().reportResultError3273(null, "2", error.getMessage());
                loadingState.postValue(LoadingState.HIDE_LOADING);
                submitResult.postValue(Pair.create(false, ""));
            }

            @Override
            public void onSuccess(String eventID, ApiResponse<String> res) {
                loadingState.postValue(LoadingState.HIDE_LOADING);
                // errorMsg starts as the default failure text and is cleared only when the parsed
                // result is "1". It alone decides which report is sent after the branches.
                String errorMsg = "接口访问失败";
                // A null or empty body counts as failure with an empty message, and the default
                // text is kept for the report.
                if (res.body() == null || TextUtils.isEmpty(res.body())) {
                    submitResult.postValue(Pair.create(false, ""));
                } else {
                    Gson gson = new Gson();
                    // The body is parsed as a raw HttpResponse, so only result, code and desc are
                    // read and data stays untyped.
                    HttpResponse<Object> data = gson.fromJson(res.body(), HttpResponse.class);
                    if ("1".equals(data.result)) {
                        submitResult.postValue(Pair.create(true, ""));
                        errorMsg = "";
                    } else if ("E_FAILED".equals(data.code)) {
                        // Only an "E_FAILED" code forwards desc to observers. The report uses desc
                        // when it is non-empty and the default text otherwise, so an empty desc
                        // gives observers (false, "").
                        errorMsg = TextUtils.isEmpty(data.desc) ? errorMsg : data.desc;
                        submitResult.postValue(Pair.create(false, data.desc));
                    } else {
                        submitResult.postValue(Pair.create(false, ""));
                    }
                }
                //上报问题反馈
                if (TextUtils.isEmpty(errorMsg)) {
                    // An empty errorMsg can only come from the "1" branch; every other path
                    // reports "2" with errorMsg.
                    DataGatherManager.getInstance().reportResultError3273(null, "1", "");
                } else {
                    DataGatherManager.getInstance().reportResultError3273(null, "2", errorMsg);
                }
            }
        });
    }
}
