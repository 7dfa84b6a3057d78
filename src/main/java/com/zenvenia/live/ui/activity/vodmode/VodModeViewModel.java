/*
 * Holds the network calls behind VOD mode and publishes their results. Two question loaders hand
 * server lists to the shared QuestionManager2, one as quick questions and one as normal questions.
 * Option styles, send logs and the danmu send result are posted to LiveData fields the screen
 * observes. Each request goes through ApiService with a JsonCallback, so results arrive
 * asynchronously in onSuccess; postValue is used because it may be called from any thread and
 * delivers on the main thread.
 */
package com.zenvenia.live.ui.activity.vodmode;

import app.viewmodel.AppViewModel;
import app.net.model.ApiResponse;

import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.bean.DanMuMessage;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.Question;
import com.zenvenia.live.bean.QuestionOptionStyleData;
import com.zenvenia.live.bean.ResponseBullet;
import com.zenvenia.live.bean.SendResponse;
import com.zenvenia.live.bean.VodSendLog;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.manager.QuestionManager2;
import com.zenvenia.live.manager.WebResourceManager;

import java.util.List;
import java.util.Map;

public class VodModeViewModel extends AppViewModel {
    /**
     * Set only by loadOptionStyles; the posted list is whatever the response data holds, including
     * null.
     */
    androidx.lifecycle.MutableLiveData<List<QuestionOptionStyleData>> questionOptionStyles =
            new androidx.lifecycle.MutableLiveData<>();
    /**
     * Keyed by Integer; loadSendLogs skips null or empty maps, so observers keep the last
     * non-empty value.
     */
    androidx.lifecycle.MutableLiveData<Map<Integer, VodSendLog>> sendLogs =
            new androidx.lifecycle.MutableLiveData<>();
    public androidx.lifecycle.MutableLiveData<SendResponse<ResponseBullet>> bulletResponse = new androidx.lifecycle.MutableLiveData<>();

    public void loadQuestions(
            String lessonId,
            String wifiIp
    ) {
        ApiService.getQuestionsByCourse(
                lessonId,
                wifiIp,
                new JsonCallback<HttpResponse<List<Question>>>() {
                    @Override
                    public void onSuccess(ApiResponse<HttpResponse<List<Question>>> response) {
                        List<Question> questions = response.body().data;
                        // Unlike loadQuestionList, this result goes to the manager's
                        // quick-question path.
                        QuestionManager2.getSharedInstance().loadQuickQuestions(questions);
                    }
                }
        );
    }

    public void updateSwitch(String lessonId, boolean isProgressive) {
        // Only delegates: fetching the lesson's resources, progressively or not, is left to
        // WebResourceManager.
        WebResourceManager.getInstance().downloadCourseResources(lessonId, isProgressive);
    }

    public void loadQuestionList(String lessonId, String wifiIp) {
        ApiService.getLessonQuestions(
                lessonId,
                wifiIp,
                new JsonCallback<HttpResponse<List<Question>>>() {
                    @Override
                    public void onSuccess(ApiResponse<HttpResponse<List<Question>>> response) {
                        List<Question> questions = response.body().data;
                        // These go to the normal-question path, kept apart from the quick
                        // questions of loadQuestions.
                        QuestionManager2.getSharedInstance().loadNormalQuestions(questions);
                    }
                }
        );
    }

    public void loadOptionStyles() {
        ApiService.getQuestionOptionStyles(
                new JsonCallback<HttpResponse<List<QuestionOptionStyleData>>>() {
                    @Override
                    public void onSuccess(ApiResponse<HttpResponse<List<QuestionOptionStyleData>>> response) {
                        List<QuestionOptionStyleData> styles = response.body().data;
                        questionOptionStyles.postValue(styles);
                    }
                }
        );
    }

    public void loadSendLogs(String lessonId) {
        ApiService.getVodSendLogs(
                lessonId,
                new JsonCallback<HttpResponse<Map<Integer, VodSendLog>>>() {
                    @Override
                    public void onSuccess(ApiResponse<HttpResponse<Map<Integer, VodSendLog>>> response) {
                        Map<Integer, VodSendLog> logs = response.body().data;
                        // An empty result leaves the LiveData untouched instead of clearing the
                        // logs already shown.
                        if (logs == null || logs.isEmpty()) {
                            return;
                        }
                        sendLogs.postValue(logs);
                    }
                }
        );
    }

    public void sendDanmu(String content) {
        ApiService.sendDanMu(content, new JsonCallback<HttpResponse<DanMuMessage<SendResponse<ResponseBullet>>>>() {
            @Override
            public void onError(ApiResponse<HttpResponse<DanMuMessage<SendResponse<ResponseBullet>>>> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(ApiResponse<HttpResponse<DanMuMessage<SendResponse<ResponseBullet>>>> response) {
                // Each layer of the nested response is checked, so a missing body, data or danmu
                // message simply posts nothing.
                if (response != null && response.body() != null && response.body().data != null) {
                    SendResponse<ResponseBullet> sendResponse = response.body().data.danmu_message;
                    if (sendResponse != null) {
                        bulletResponse.postValue(sendResponse);
                    }
                }
            }
        });
    }
}
