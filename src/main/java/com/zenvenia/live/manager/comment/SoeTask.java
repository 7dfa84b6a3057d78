/*
 * Requests a speech-evaluation result for a given student and dispatches the server's reply as
 * socket-style data. The constructor builds a "get_soe" request whose nested Data holds the
 * student, class, lesson and subject, with a generated unique id on the outer request. execute
 * reports "api" with the source, posts the JSON through uploadData, and parses the string reply
 * itself. sendViaSocket only reports "socket".
 */
package com.zenvenia.live.manager.comment;

import com.google.gson.Gson;
import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.bean.DanMuMessage;
import com.zenvenia.live.bean.GetSoe;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.SendResponse;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.GatherDataManager;
import com.zenvenia.live.parser.GsonTypedParser;
import com.zenvenia.live.utils.UniqueIdGenerator;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

import app.net.callback.StringCallback;
import app.net.model.ApiResponse;

public class SoeTask extends BaseTask<GetSoe> {

    /**
     * Uses the same wrapper type as PartCoinTask, but this task reads a different field from it.
     */
    private GsonTypedParser<HttpResponse<DanMuMessage<SendResponse>>> parser;
    /**
     * The constructor always replaces this default with its argument.
     */
    private String source = "";
    private GetSoe request ;


    /**
     * The student id comes from the caller rather than from UserInfo, so the request can name a
     * student other than the signed-in user.
     */
    public SoeTask(String studentId, String classId, String lessonId, String subject, String source) {
        this.source = source ;
        parser = new GsonTypedParser<HttpResponse<DanMuMessage<SendResponse>>>() {
        };
        request = new GetSoe() ;
        request.setType("get_soe");
        request.setUnique_id(UniqueIdGenerator.generateUniqueId());

        // The ids live in a nested Data object, so the serialized JSON carries them under data
        // rather than at the top level.
        GetSoe.Data data = new GetSoe.Data();
        data.setStudent_id(studentId);
        data.setClass_id(classId);
        data.setLesson_id(lessonId);
        data.setSubject(subject);
        request.setData(data);
    }

    @Override
    public void execute() {

        // 上报
        DataGatherManager.getInstance()
                .reportChannelRev3535(GatherDataManager.getInstance().getGatherData(), "api",this.source);
        String uploadData = new Gson().toJson(request);
        ApiService.uploadData(uploadData, new StringCallback() {
            @Override
            public void onSuccess(ApiResponse<String> response) {

                String json = response.body();
                // A blank body ends handling without parsing or dispatching.
                if (!TextCheckUtils.isBlank(json)) {
                    HttpResponse<DanMuMessage<SendResponse>> httpResponse =parser.parseJson(json);
                    if(httpResponse!=null&&httpResponse.data!=null){
                        // Reads danmu_message from the parsed wrapper; a null value means the
                        // reply had nothing to dispatch.
                        SendResponse sendResponse = httpResponse.data.danmu_message;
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
        return TaskType.GET_SOE;
    }

    @Override
    public String getUniqueId() {
        return this.request.getUnique_id();
    }

    @Override
    public void sendViaSocket() {
        // 上报
        DataGatherManager.getInstance()
                .reportChannelRev3535(GatherDataManager.getInstance().getGatherData(), "socket",this.source);
    }

    @Override
    public GetSoe getRequest() {
        return this.request;
    }
}
