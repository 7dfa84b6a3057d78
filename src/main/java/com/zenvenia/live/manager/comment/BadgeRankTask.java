/*
 * Fetches the badge ranking for one batch in a lesson and small class, and dispatches the result
 * through BaseTask's event path. The constructor builds a "get_badge_rank" request with a
 * generated unique id and the current user's uid. execute first records an analytics event tagged
 * "rank_api" and then calls the API. sendViaSocket records the same event tagged "socket" and
 * sends nothing.
 */
package com.zenvenia.live.manager.comment;

import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.bean.BadgeRank;
import com.zenvenia.live.bean.BadgeRankRequest;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.SendResponse;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.GatherDataManager;
import com.zenvenia.live.utils.UniqueIdGenerator;

import app.net.model.ApiResponse;

public class BadgeRankTask extends BaseTask<BadgeRankRequest> {

    /**
     * Tag that is passed unchanged to both analytics reports.
     */
    private String source;
    private BadgeRankRequest request = null;


    public BadgeRankTask(String batchId, String source, String lessonId, String smallClassId) {
        this.source = source;
        this.request = new BadgeRankRequest();
        this.request.setType("get_badge_rank");
        this.request.setUnique_id(UniqueIdGenerator.generateUniqueId());
        this.request.setLesson_id(lessonId);
        this.request.setUid(UserInfo.getInstance().getUid());
        this.request.setSmallClassId(smallClassId);
        this.request.setBatchId(batchId);
    }


    @Override
    public void execute() {
        // 上报
        DataGatherManager.getInstance()
                .reportTypeChannel3505(GatherDataManager.getInstance().getGatherData(),
                        "badge_rank", "rank_api", this.source);
        // Sends only the batch, lesson and small-class ids; the other request fields are exposed
        // only through getRequest.
        ApiService.getBadgeRank(this.request.getBatchId(), this.request.getLesson_id(), this.request.getSmallClassId(), new JsonCallback<HttpResponse<SendResponse<BadgeRank>>>() {
            @Override
            public void onSuccess(ApiResponse<HttpResponse<SendResponse<BadgeRank>>> response) {

                // Nothing is dispatched unless the response, its body and its data are all
                // present.
                if (response != null && response.body() != null && response.body().data != null) {
                    dispatch(response.body().data);
                }

            }
        });
    }

    @Override
    public TaskType getType() {
        return TaskType.BADGE_RANK;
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
                        "badge_rank", "socket", this.source);
    }

    @Override
    public BadgeRankRequest getRequest() {
        return this.request;
    }
}
