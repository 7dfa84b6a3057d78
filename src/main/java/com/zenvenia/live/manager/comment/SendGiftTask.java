/*
 * Sends a coin gift from the current user as a "sendCoinGift" request. The constructor packs the
 * gift id, sender unique id, lesson, small class and user id into a CoinGift under a fresh request
 * id. Both execute() and sendViaSocket() report the send through DataGatherManager, tagged
 * "gift_api" or "socket". Only execute() posts the JSON itself, through
 * ApiService.queryStringJson, and forwards any danmu message and gift response in the reply to
 * dispatch().
 */
package com.zenvenia.live.manager.comment;

import app.net.callback.StringCallback;
import app.net.model.ApiResponse;

import com.google.gson.Gson;
import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.bean.CoinGift;
import com.zenvenia.live.bean.DanMuMessage;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.SendRequest;
import com.zenvenia.live.bean.SendResponse;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.GatherDataManager;
import com.zenvenia.live.parser.GsonTypedParser;
import com.zenvenia.live.utils.UniqueIdGenerator;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

public class SendGiftTask extends BaseTask<SendRequest<CoinGift>> {
    private SendRequest<CoinGift> request;

    /**
     * Initialised with the field, so unlike the answer tasks it is never null; the empty anonymous
     * subclass keeps the generic type in its class signature.
     */
    private GsonTypedParser<HttpResponse<DanMuMessage<SendResponse>>> responseParser = new GsonTypedParser<HttpResponse<DanMuMessage<SendResponse>>>() {
    };
    public SendGiftTask(String gift_id, String send_unique_id, String lesson_id, String small_id) {
        CoinGift coinGift = new CoinGift();
        coinGift.setGiftId(gift_id);
        coinGift.setLessonId(lesson_id);
        coinGift.setSendUniqueId(send_unique_id);
        coinGift.setSmallClassId(small_id);
        // The uid is read from the shared UserInfo when the task is built, not when it is sent.
        String uid = UserInfo.getInstance().getUid();
        coinGift.setUid(uid);

        request = new SendRequest<>();
        request.type = "sendCoinGift";
        request.unique_id = UniqueIdGenerator.generateUniqueId();
        request.data = coinGift;
    }

    @Override
    public void execute() {
        DataGatherManager.getInstance().reportGiftSend3513(GatherDataManager.getInstance().getGatherData(), "gift_api", request.data.getGiftId(), request.data.getSendUniqueId());
        Gson gson = new Gson();
        String json = gson.toJson(request);
        ApiService.queryStringJson(json, new StringCallback() {
            @Override
            public void onSuccess(ApiResponse<String> response) {
                String body = response.body();
                if (TextCheckUtils.isBlank(body)) return;
                // 使用泛型解析类型
                HttpResponse<DanMuMessage<SendResponse>> httpResponse = responseParser.parseJson(body);
                // This check and the one below are independent, so a reply can trigger a danmu
                // dispatch, a gift dispatch, both in that order, or neither.
                if (httpResponse != null && httpResponse.data != null
                        && httpResponse.data.danmu_message != null) {
                    dispatch(httpResponse.data.danmu_message);
                }

                if (httpResponse != null && httpResponse.data != null
                        && httpResponse.data.giftResponse != null) {
                    dispatch(httpResponse.data.giftResponse);
                }
            }
        });
    }

    @Override
    public TaskType getType() {
        return TaskType.SEND_GIFT;
    }

    @Override
    public String getUniqueId() {
        // The constructor has no early return, so request is set here.
        return request.unique_id;
    }

    @Override
    public void sendViaSocket() {
        // This method only records the socket send; it sends no message itself.
        DataGatherManager.getInstance().reportGiftSend3513(GatherDataManager.getInstance().getGatherData(), "socket", request.data.getGiftId(), request.data.getSendUniqueId());
    }

    @Override
    public SendRequest<CoinGift> getRequest() {
        return request;
    }
}
