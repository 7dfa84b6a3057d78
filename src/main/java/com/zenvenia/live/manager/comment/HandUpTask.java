/*
 * Sends a raise-hand message for the current student over HTTP. The constructor wraps lesson,
 * class, teacher and student ids in a "hand_up" SendRequest with a unique id. execute serializes
 * it with Gson and posts it through uploadData. The response is ignored, nothing is dispatched,
 * and sendViaSocket does nothing.
 */
package com.zenvenia.live.manager.comment;

import com.google.gson.Gson;
import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.bean.SendRequest;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.bean.lianmai.LiveHandUpRequestData;
import com.zenvenia.live.utils.TimeUtils;
import com.zenvenia.live.utils.UniqueIdGenerator;

import app.net.callback.StringCallback;
import app.net.model.ApiResponse;

public class HandUpTask extends BaseTask<SendRequest<LiveHandUpRequestData>> {

    private SendRequest<LiveHandUpRequestData> request ;

    public HandUpTask(String lessonId, String classId, String teacherId,
                    String reqId) {
        LiveHandUpRequestData requestData = new LiveHandUpRequestData();
        requestData.setLesson_id(lessonId);
        requestData.setClass_id(classId);
        requestData.setTeacher_id(teacherId);
        requestData.setStudent_id(UserInfo.getInstance().getUid());
        // The server time is read when the task is built, not when it is sent, so a task executed
        // later carries its creation time.
        requestData.setSrv_time(TimeUtils.getServerTimeMillis());

        request = new SendRequest<LiveHandUpRequestData>();
        request.type = "hand_up";
        request.unique_id = UniqueIdGenerator.generateUniqueId();
        request.data = requestData ;
    }


    @Override
    public void execute() {
        String uploadData = new Gson().toJson(request);
        // The empty callback means success and failure are both left unhandled here.
        ApiService.uploadData(uploadData, new StringCallback() {
            @Override
            public void onSuccess(ApiResponse<String> response) {

            }
        });
    }

    @Override
    public TaskType getType() {
        return TaskType.LIVE_PK;
    }

    @Override
    public String getUniqueId() {
        return request.unique_id ;
    }

    @Override
    public void sendViaSocket() {
    }

    @Override
    public SendRequest<LiveHandUpRequestData> getRequest() {
        return this.request;
    }
}
