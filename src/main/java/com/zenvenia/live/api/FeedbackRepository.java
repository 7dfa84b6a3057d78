/*
 * Wraps two feedback requests: listing bug types for a problem type, and submitting a report with
 * text, phone and image files. Each reply reaches the caller's ResultCallback unopened, tagged
 * "300164" for bug types and "300161" for submissions, and errors end in onFailure. One lazily
 * built instance is shared through getInstance.
 */
package com.zenvenia.live.api;

import base.common.mvvm.repository.BaseRepository;
import app.net.callback.StringCallback;
import app.net.model.ApiResponse;
import com.zenvenia.live.bean.BugTypeEntity;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.download.ResultCallback;

import java.io.File;
import java.util.List;

public class FeedbackRepository extends BaseRepository {

    public static FeedbackRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final FeedbackRepository INSTANCE = new FeedbackRepository();
    }

    private FeedbackRepository() {
    }

    /**
     * The full ApiResponse is passed on, so checking the body and its data falls to the caller.
     */
    public void getBugTypes(String problemType, final ResultCallback<ApiResponse<HttpResponse<List<BugTypeEntity>>>> callback) {
        ApiService.getBugTypes(problemType, new JsonCallback<HttpResponse<List<BugTypeEntity>>>() {

            @Override
            public void onError(ApiResponse<HttpResponse<List<BugTypeEntity>>> response) {
                // Base handling runs first, then the caller gets "300164" with the response's getException()
                // value.
                super.onError(response);
                callback.onFailure("300164", response.getException());
            }

            @Override
            public void onSuccess(ApiResponse<HttpResponse<List<BugTypeEntity>>> response) {
                callback.onSuccess("300164", response);
            }
        });
    }

    /**
     * images go to ApiService.submitBugReport as given; a StringCallback is used, so the reply
     * arrives as raw text rather than a parsed HttpResponse.
     */
    public void submitFeedback(String bugType, String content, String phone, List<File> images, final ResultCallback<ApiResponse<String>> callback) {
        ApiService.submitBugReport(bugType, content, phone, images, new StringCallback() {
            @Override
            public void onError(ApiResponse<String> response) {
                super.onError(response);
                callback.onFailure("300161", response.getException());
            }

            @Override
            public void onSuccess(ApiResponse<String> response) {

                // The caller receives the whole ApiResponse<String> response under "300161"; its content
                // is not inspected here.
                callback.onSuccess("300161", response);
            }
        });
    }

}
