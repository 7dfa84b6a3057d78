/*
 * Claims coins for a finished task on behalf of the current student. The constructor builds a
 * "part_coin" request linked to the task's unique id and gives it its own generated id. execute
 * posts it as JSON through uploadData, parses the string reply itself, and dispatches only the
 * reply's partCoin entry. sendViaSocket does nothing.
 */
package com.zenvenia.live.manager.comment;

import com.google.gson.Gson;
import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.bean.DanMuMessage;
import com.zenvenia.live.bean.GetCoinInfo;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.SendResponse;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.parser.GsonTypedParser;
import com.zenvenia.live.utils.UniqueIdGenerator;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

import app.net.callback.StringCallback;
import app.net.model.ApiResponse;

public class PartCoinTask extends BaseTask<GetCoinInfo> {

    /**
     * Parses the raw reply string. The empty braces below make an anonymous subclass, whose
     * superclass signature keeps the full generic type at runtime.
     */
    private GsonTypedParser<HttpResponse<DanMuMessage<SendResponse>>> parser;

    private GetCoinInfo request = new GetCoinInfo();

    public PartCoinTask( String lessonId, String taskUniqueId) {
        // A new parser is made for each task because each task keeps its own instance.
        parser = new GsonTypedParser<HttpResponse<DanMuMessage<SendResponse>>>() {
        };
        request.setType("part_coin");
        request.setLesson_id(lessonId);
        // Links this claim to the task it pays out for; the unique id set next identifies the
        // claim itself.
        request.setTask_unique_id(taskUniqueId);
        request.setStudent_id(UserInfo.getInstance().getUid());
        request.setUnique_id(UniqueIdGenerator.generateUniqueId());
    }


    @Override
    public void execute() {

            String uploadData = new Gson().toJson(request);

            ApiService.uploadData(uploadData, new StringCallback() {
                @Override
                public void onSuccess(ApiResponse<String> response) {

                    //领取答题币
                    String json = response.body();
                    // A blank body ends handling without dispatching anything.
                    if (!TextCheckUtils.isBlank(json)) {

                        HttpResponse<DanMuMessage<SendResponse>> httpResponse =parser.parseJson(json);
                        // The nested reply field is partCoin here, while SoeTask reads
                        // danmu_message from the same wrapper type.
                        if(httpResponse!=null&&httpResponse.data!=null&&httpResponse.data.partCoin!=null){
                            SendResponse sendResponse = httpResponse.data.partCoin;
                            if(sendResponse!=null){
                                dispatch(sendResponse);
                            }

                        }
                    }
                }
            });
    }

    @Override
    public TaskType getType() {
        return TaskType.GET_PART_COIN;
    }

    @Override
    public String getUniqueId() {
        return this.request.getUnique_id();
    }

    @Override
    public void sendViaSocket() {
    }

    @Override
    public GetCoinInfo getRequest() {
        return this.request;
    }
}
