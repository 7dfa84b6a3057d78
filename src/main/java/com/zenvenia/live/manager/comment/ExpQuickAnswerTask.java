/*
 * Turns a student's answer to an experimental quick question into an
 * "exp_stu_answer_quick_question" request and uploads it over HTTP. The constructor copies the
 * answer, optional audio fields, question ids, user identity and timing into a SendAnswer.
 * execute() relabels the request as an API answer, posts it, and passes any danmu message in the
 * reply to dispatch().
 */
package com.zenvenia.live.manager.comment;

import android.text.TextUtils;

import app.net.callback.StringCallback;
import app.net.model.ApiResponse;

import com.google.gson.Gson;
import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.bean.DanMuMessage;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.Question;
import com.zenvenia.live.bean.SendAnswer;
import com.zenvenia.live.bean.SendRequest;
import com.zenvenia.live.bean.SendResponse;
import com.zenvenia.live.bean.UploadQuestion;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.parser.GsonTypedParser;
import com.zenvenia.live.utils.TimeUtils;
import com.zenvenia.live.utils.UniqueIdGenerator;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

public class ExpQuickAnswerTask extends BaseTask<SendRequest<SendAnswer>> {
    private SendRequest<SendAnswer> request;
    private GsonTypedParser<HttpResponse<DanMuMessage<SendResponse>>> responseParser;

    public ExpQuickAnswerTask(UploadQuestion uploadQuestion, String lesson_id, String teacher_id, String class_id, String small_id) {
        // A null upload or question leaves both request and responseParser null, so getUniqueId()
        // returns "".
        if (uploadQuestion == null || uploadQuestion.getQuestion() == null) {
            return;
        }

        // The empty anonymous subclass records the full generic type argument in its class
        // signature, where reflection can read it.
        responseParser = new GsonTypedParser<HttpResponse<DanMuMessage<SendResponse>>>() {
        };

        // Milliseconds since the question was shown, cast to int; use_time below divides by 1000
        // and truncates, so 12,999 ms gives 12.
        int past_time = (int) (System.currentTimeMillis() - uploadQuestion.getShowTime());
        Question question = uploadQuestion.getQuestion();

        request = new SendRequest<>();
        request.ack = "0";
        request.type = "exp_stu_answer_quick_question";
        request.token = UserInfo.getInstance().getToken();
        request.unique_id = UniqueIdGenerator.generateUniqueId();
        request.data = new SendAnswer();
        // Audio fields are sent only when an audio file name is set, and voice is copied only when
        // it is non-null.
        if (!TextUtils.isEmpty(uploadQuestion.getAudioFileName())) {
            request.data.audio_filename = uploadQuestion.getAudioFileName();
            request.data.audio_time = uploadQuestion.getRecordLength();
            if (null != uploadQuestion.getVoice()) {
                request.data.voice = uploadQuestion.getVoice();
            }
            request.data.languages = uploadQuestion.getLanguages();
        }
        request.data.answer = uploadQuestion.getUploadAnswer();
        request.data.quick_question_id = question.getId();
        request.data.lesson_id = lesson_id;
        request.data.student_id = UserInfo.getInstance().getUid();
        request.data.teacher_id = teacher_id;
        request.data.stu_cli_time = TimeUtils.getServerTimeSeconds();
        request.data.stu_receive_q_time = 0;
        request.data.type = question.getType();
        request.data.class_id = class_id;
        // Starts as "websocket"; execute() switches it to "api" on this same object, so
        // getRequest() after execute() also shows "api".
        request.data.answer_type = "websocket";
        request.data.use_time = past_time / 1000;
        request.data.question_unique_id = uploadQuestion.getUuid();
        // A null or empty small_id is sent as "0".
        if (TextUtils.isEmpty(small_id)) {
            request.data.small_id = "0";
        } else {
            request.data.small_id = small_id;
        }
    }

    @Override
    public void execute() {
        request.data.answer_type = "api";
        Gson gson = new Gson();
        String json = gson.toJson(request);
        ApiService.uploadData(json, new StringCallback() {
            @Override
            public void onSuccess(ApiResponse<String> response) {
                String body = response.body();
                // Blank bodies are dropped, and only a reply whose data carries a danmu_message
                // reaches dispatch().
                if (TextCheckUtils.isBlank(body)) return;
                // 使用泛型解析类型
                HttpResponse<DanMuMessage<SendResponse>> httpResponse = responseParser.parseJson(body);
                if (httpResponse != null && httpResponse.data != null
                        && httpResponse.data.danmu_message != null) {
                    dispatch(httpResponse.data.danmu_message);
                }
            }
        });
    }

    @Override
    public TaskType getType() {
        return TaskType.ANSWER;
    }

    @Override
    public String getUniqueId() {
        return request != null ? request.unique_id : "";
    }

    @Override
    public void sendViaSocket() {
        //do nothing;
    }

    @Override
    public SendRequest<SendAnswer> getRequest() {
        return request;
    }
}
