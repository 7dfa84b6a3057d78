/*
 * Sends an answer-based praise for the current student and dispatches the server's reply into the
 * socket data path. The constructor fills PraiseData with the lesson, small class, user id and
 * real name, and generates a unique id. execute reports "praise_api" with the source and then
 * submits the JSON through submitBulletComment. sendViaSocket reports only the "socket" channel.
 */
package com.zenvenia.live.manager.comment;

import com.google.gson.Gson;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.PraiseData;
import com.zenvenia.live.bean.ResponseBullet;
import com.zenvenia.live.bean.SendResponse;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.GatherDataManager;
import com.zenvenia.live.utils.UniqueIdGenerator;

import app.net.model.ApiResponse;

public class PraiseTask extends BaseTask<PraiseData>{
    /**
     * Used for analytics and also as the request id.
     */
    private String source ;
    private PraiseData request = null ;

    public PraiseTask( String source,String lessonId, String smallClassId) {
        this.source = source ;
        this.request = new PraiseData();
        this.request.setType("praise_by_answer");
        this.request.setLesson_id(lessonId);
        this.request.setUnique_id(UniqueIdGenerator.generateUniqueId());
        this.request.setStudent_id(UserInfo.getInstance().getUid());
        this.request.setSmallClassId(smallClassId);
        this.request.setName(UserInfo.getInstance().getRealName());
        // The same source value doubles as the request id, so two tasks built with the same source
        // share a request id but still get different unique ids.
        this.request.setRequest_id(source);
    }

    @Override
    public void execute() {
        // 上报
        DataGatherManager.getInstance()
                .reportChannelRev3509(GatherDataManager.getInstance().getGatherData(), "praise_api",this.source);
        // The full request is serialized, so every field set in the constructor is sent.
        com.zenvenia.live.api.ApiService.submitBulletComment(new Gson().toJson(this.request), new JsonCallback<HttpResponse<SendResponse<ResponseBullet>>>() {
            @Override
            public void onSuccess(ApiResponse<HttpResponse<SendResponse<ResponseBullet>>> response) {
//              直接把 数据通过socket通道分发
                if (response != null && response.body() != null && response.body().data != null) {
                    dispatch(response.body().data);
                }

            }
        });
    }

    @Override
    public TaskType getType() {
        return TaskType.GET_PRAISE;
    }

    @Override
    public String getUniqueId() {
        return this.request.getUnique_id();
    }

    @Override
    public void sendViaSocket() {
        // 上报
        DataGatherManager.getInstance()
                .reportChannelRev3509(GatherDataManager.getInstance().getGatherData(), "socket",this.source);
    }

    @Override
    public PraiseData getRequest() {
        return this.request;
    }
}
