/*
 * Fetches the answer ranking for a lesson and small class over HTTP and feeds the result into the
 * same event path that carries socket data. The constructor fills an AnswerRankRequest with a
 * fresh unique id and the current user's uid. execute records an analytics event tagged "rank_api"
 * before it calls the API. sendViaSocket only records the same event tagged "socket" and sends
 * nothing itself.
 */
package com.zenvenia.live.manager.comment;

import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.bean.AnswerRankRequest;
import com.zenvenia.live.bean.GetAnswerRankResp;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.SendResponse;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.GatherDataManager;
import com.zenvenia.live.utils.UniqueIdGenerator;

import app.net.model.ApiResponse;

public class AnswerRankTask extends BaseTask<AnswerRankRequest> {

    /**
     * Caller-supplied tag that is passed through to every analytics report.
     */
    private String source ;
    private AnswerRankRequest request = null ;

    public AnswerRankTask(String lessonId, String smallClassId, String source) {
        this.source = source ;
        this.request = new AnswerRankRequest();
        this.request.setType("get_answer_rank");
        this.request.setUnique_id(UniqueIdGenerator.generateUniqueId());
        this.request.setLesson_id(lessonId);
        this.request.setSmallClassId(smallClassId);
        this.request.setUid(UserInfo.getInstance().getUid());
    }


    @Override
    public void execute() {
        // 上报
        DataGatherManager.getInstance()
                .reportTypeChannel3505(GatherDataManager.getInstance().getGatherData(),
                        "question_rank", "rank_api", source);
        // Only the lesson and small-class ids reach this call; the type, unique id and uid are
        // available only through getRequest.
        ApiService.getAnswerRank( this.request.getLesson_id(),this.request.getSmallClassId(), new JsonCallback<HttpResponse<SendResponse<GetAnswerRankResp>>>() {
            @Override
            public void onSuccess(ApiResponse<HttpResponse<SendResponse<GetAnswerRankResp>>> response) {

                // A failed call or an empty body dispatches nothing, and this class does not
                // override onError.
                if (response != null && response.body() != null && response.body().data != null) {
                    dispatch(response.body().data);
                }

            }
        });
    }

    @Override
    public TaskType getType() {
        return TaskType.ANSWER_RANK;
    }

    @Override
    public String getUniqueId() {
        return this.request.getUnique_id();
    }

    @Override
    public void sendViaSocket() {
        // 上报
        DataGatherManager.getInstance()
                .reportTypeChannel3505(GatherDataManager.getInstance().getGatherData(),
                        "question_rank", "socket", source);
    }

    @Override
    public AnswerRankRequest getRequest() {
        return this.request;
    }
}
