/*
 * Requests a PK result for the current student over HTTP and dispatches the reply as socket-style
 * data. The constructor puts the sub type, lesson, class, small-class and teacher ids into a "pk"
 * SendRequest with a generated unique id. execute records an analytics event tagged "api" and then
 * posts the Gson-serialized request. sendViaSocket records the same event tagged "socket".
 */
package com.zenvenia.live.manager.comment;

import com.google.gson.Gson;
import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.SendRequest;
import com.zenvenia.live.bean.SendResponse;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.bean.pk.LivePKRequestData;
import com.zenvenia.live.bean.pk.LivePKResponseData;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.GatherDataManager;
import com.zenvenia.live.utils.UniqueIdGenerator;

import app.net.model.ApiResponse;

public class LivePkTask extends BaseTask<SendRequest<LivePKRequestData>> {

    /**
     * Kept apart from the request data because the analytics reports take it directly.
     */
    private String subType ;
    /**
     * The constructor always overwrites this "" default with its argument, which may be null.
     */
    private String source = "";
    private SendRequest<LivePKRequestData> request ;

    public LivePkTask(String subType, String smallId, String lessonId, String classId, String teacherId,
                    String source) {
        LivePKRequestData requestData = new LivePKRequestData();
        requestData.setSub_type(subType);
        requestData.setLesson_id(lessonId);
        requestData.setClass_id(classId);
        requestData.setSmall_id(smallId);
        requestData.setTeacher_id(teacherId);
        requestData.setStudent_id(UserInfo.getInstance().getUid());

        request = new SendRequest<LivePKRequestData>();
        request.type = "pk";
        request.unique_id = UniqueIdGenerator.generateUniqueId();
        request.data = requestData ;

        this.source = source ;
        this.subType = subType ;
    }


    @Override
    public void execute() {
        // 上报
        DataGatherManager.getInstance()
                .reportSubTypeChannel3517(GatherDataManager.getInstance().getGatherData(), source,subType,"api");
        // Unlike the rank tasks, this call sends the whole serialized request, including type and
        // unique id.
        ApiService.getLivePKResult(new Gson().toJson(request), new JsonCallback<HttpResponse<SendResponse<LivePKResponseData>>>() {

            @Override
            public void onSuccess(ApiResponse<HttpResponse<SendResponse<LivePKResponseData>>> response) {
                // The reply is dispatched only when the response, its body and its data are all
                // present.
                if (response != null && response.body() != null && response.body().data != null) {
                    dispatch(response.body().data);
                }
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
        // 上报
        DataGatherManager.getInstance()
                .reportSubTypeChannel3517(GatherDataManager.getInstance().getGatherData(), source,subType,"socket");
    }

    @Override
    public SendRequest<LivePKRequestData> getRequest() {
        return this.request;
    }
}
