/*
 * Wraps message requests: marking a message read by id, fetching one message's detail and paging
 * through the message list. Each reply is forwarded whole to the caller's ResultCallback under its
 * own code, "300160", "300159" or "300199", leaving body checks to the caller. Detail uses a
 * StringCallback and yields raw text, while the other two parse JSON into HttpResponse types. The
 * instance is created lazily with double-checked locking.
 */
package com.zenvenia.live.api;

import base.common.mvvm.repository.BaseRepository;
import app.net.callback.StringCallback;
import app.net.model.ApiResponse;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.MessageEntity;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.download.ResultCallback;

import java.util.List;

public class MessageRepository extends BaseRepository {

    /**
     * volatile ensures a thread reading instance outside the lock sees it fully built.
     */
    private static volatile MessageRepository instance;

    private MessageRepository() {
    }

    /**
     * Only calls made while instance is null take the class lock; the second null check inside
     * stops a duplicate instance.
     */
    public static MessageRepository getInstance() {
        if (instance == null) {
            synchronized (MessageRepository.class) {
                if (instance == null) {
                    instance = new MessageRepository();
                }
            }
        }
        return instance;
    }

    /**
     * The id goes to ApiService.getStringById, and the reply body is typed as a String payload.
     */
    public void markMessageRead(String messageId, final ResultCallback<ApiResponse<HttpResponse<String>>> callback) {
        ApiService.getStringById(messageId, new JsonCallback<HttpResponse<String>>() {
            @Override
            public void onError(ApiResponse<HttpResponse<String>> response) {
                // In all three methods base handling runs first, then the caller gets the method's
                // code with getException().
                super.onError(response);
                callback.onFailure("300160", response.getException());
            }

            @Override
            public void onSuccess(ApiResponse<HttpResponse<String>> response) {
                callback.onSuccess("300160", response);
            }

        });
    }

    /**
     * callback need not be declared final, since it is never reassigned; the caller gets the whole
     * ApiResponse<String> under "300159".
     */
    public void getMessageDetail(String id, String lessonId, String type, ResultCallback<ApiResponse<String>> callback) {
        ApiService.getMessageDetail(id, lessonId, type, new StringCallback() {
            @Override
            public void onError(ApiResponse<String> response) {
                super.onError(response);
                callback.onFailure("300159", response.getException());
            }

            @Override
            public void onSuccess(ApiResponse<String> response) {
                callback.onSuccess("300159", response);
            }
        });
    }

    /**
     * lastId is passed as-is.
     */
    public void getMessages(String lastId, final ResultCallback<ApiResponse<HttpResponse<List<MessageEntity>>>> callback) {

        // Replies are not merged with earlier results here; each call hands over only what came
        // back for that lastId.
        ApiService.getMessageList(lastId, new JsonCallback<HttpResponse<List<MessageEntity>>>() {
            @Override
            public void onError(ApiResponse<HttpResponse<List<MessageEntity>>> response) {
                super.onError(response);
                callback.onFailure("300199", response.getException());
            }

            @Override
            public void onSuccess(ApiResponse<HttpResponse<List<MessageEntity>>> response) {
                callback.onSuccess("300199", response);
            }
        });
    }

}
