package com.zenvenia.live.ui.activity.feedback;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.w;

import app.viewmodel.AppViewModel;
import base.core.net.model.ApiResponse;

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

/**
 * Holds the state for the feedback screen: bug type loading and feedback submission.
 */
public class FeedbackViewModel extends AppViewModel {

    w<LoadingState> loadingState;
    w<Pair<Boolean, String>> submitResult;
    w<List<BugTypeEntity>> bugTypes;
    w<FeedbackType> errorType;
    private FeedbackRepository feedbackService;

    public FeedbackViewModel(FeedbackRepository feedbackService) {
        loadingState = new w<>();
        submitResult = new w<>();
        bugTypes = new w<>();
        errorType = new w<>();
        this.feedbackService = feedbackService;
    }

    void loadBugTypes(String bugType) {
        loadingState.o(LoadingState.SHOW_LOADING);
        feedbackService.getBugTypes(bugType, new ResultCallback<ApiResponse<HttpResponse<List<BugTypeEntity>>>>() {
            @Override
            public void onFailure(String eventID, Throwable error) {
                loadingState.o(LoadingState.HIDE_LOADING);
                // Timeouts are reported separately from every other network failure.
                if (error instanceof SocketTimeoutException) {
                    errorType.m(FeedbackType.NET_TIMEOUT);
                } else {
                    errorType.m(FeedbackType.NET_ERROR);
                }
            }

            @Override
            public void onSuccess(String eventID, ApiResponse<HttpResponse<List<BugTypeEntity>>> res) {
                loadingState.o(LoadingState.HIDE_LOADING);
                // A missing response or body still publishes null, so observers of bugTypes must
                // handle null.
                if (res != null && res.body() != null) {
                    bugTypes.m(res.body().data);
                } else {
                    bugTypes.m(null);
                }
            }
        });
    }

    void submitFeedback(String typeId, String content, List<File> imgList, String userPhoneNum) {
        // pictureList stays null when imgList is null or empty. Null entries are dropped, so [a,
        // null, b] sends two files.
        List<File> pictureList = null;
        if (imgList != null && !imgList.isEmpty()) {
            pictureList = new ArrayList<>();
            for (File file : imgList) {
                if (file != null) {
                    pictureList.add(file);
                }
            }
        }
        loadingState.o(LoadingState.SHOW_LOADING);
        feedbackService.submitFeedback(typeId, content, userPhoneNum, pictureList, new ResultCallback<ApiResponse<String>>() {
            @Override
            public void onFailure(String eventID, Throwable error) {
                // A failed request is reported with outcome "2" and the throwable's message, which
                // may be null.
                DataGatherManager.getInstance().reportResultError3273(null, "2", error.getMessage());
                loadingState.m(LoadingState.HIDE_LOADING);
                submitResult.m(Pair.create(false, ""));
            }

            @Override
            public void onSuccess(String eventID, ApiResponse<String> res) {
                loadingState.m(LoadingState.HIDE_LOADING);
                // errorMsg starts non-empty, so every path that does not clear it is reported as a
                // failure below.
                String errorMsg = "接口访问失败";
                if (res.body() == null || TextUtils.isEmpty(res.body())) {
                    submitResult.m(Pair.create(false, ""));
                } else {
                    Gson gson = new Gson();
                    HttpResponse<Object> data = gson.fromJson(res.body(), HttpResponse.class);
                    // Only result "1" counts as success. Code "E_FAILED" passes the server's desc
                    // to the UI. Any other reply gives the UI an empty message but is still
                    // reported with the default text.
                    if ("1".equals(data.result)) {
                        submitResult.m(Pair.create(true, ""));
                        errorMsg = "";
                    } else if ("E_FAILED".equals(data.code)) {
                        errorMsg = data.desc;
                        submitResult.m(Pair.create(false, errorMsg));
                    } else {
                        submitResult.m(Pair.create(false, ""));
                    }
                }
                //上报问题反馈
                if (TextUtils.isEmpty(errorMsg)) {
                    DataGatherManager.getInstance().reportResultError3273(null, "1", "");
                } else {
                    DataGatherManager.getInstance().reportResultError3273(null, "2", errorMsg);
                }
            }
        });
    }
}
