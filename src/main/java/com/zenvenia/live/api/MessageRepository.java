package com.zenvenia.live.api;

import b.c.a.f.a_2;
import b.c.c.d.e_2;
import b.c.c.m.d_2;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.MessageEntity;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.download.ResultCallback;

import java.util.List;

public class MessageRepository extends a_2 {

    /**
     * volatile keeps other threads from seeing a partly constructed instance through the unlocked
     * first check.
     */
    private static volatile MessageRepository instance;

    private MessageRepository() {
    }

    public static MessageRepository getInstance() {
        if (instance == null) {
            synchronized (MessageRepository.class) {
                // The second check stops two threads that both saw null from each building an
                // instance.
                if (instance == null) {
                    instance = new MessageRepository();
                }
            }
        }
        return instance;
    }

    public void getMessageInfo(String messageToken, final ResultCallback<d_2<HttpResponse<String>>> callback) {
        ApiService.getStringById(messageToken, new JsonCallback<HttpResponse<String>>() {
            @Override
            public void onError(d_2<HttpResponse<String>> response) {
                // In all three methods base handling runs first, then the caller gets the method's
                // code with d().
                super.onError(response);
                callback.onFailure("300160", response.d());
            }

            @Override
            public void onSuccess(d_2<HttpResponse<String>> response) {
                callback.onSuccess("300160", response);
            }

        });
    }

    /**
     * callback need not be declared final, since it is never reassigned; the caller gets the whole
     * d_2<String> under "300159".
     */
    public void uploadFile(String lessonUrl, String resourseId, String jsonParam, ResultCallback<d_2<String>> callback) {
        ApiService.updateLessonRecord(lessonUrl, resourseId, jsonParam, new e_2() {
            @Override
            public void onError(d_2<String> response) {
                super.onError(response);
                callback.onFailure("300159", response.d());
            }

            @Override
            public void onSuccess(d_2<String> response) {
                callback.onSuccess("300159", response);
            }
        });
    }

    /**
     * messageTokens is one String passed as-is; any joining of several tokens is the caller's job.
     */
    public void getMessages(String messageTokens, final ResultCallback<d_2<HttpResponse<List<MessageEntity>>>> callback) {

        ApiService.getMessageList(messageTokens, new JsonCallback<HttpResponse<List<MessageEntity>>>() {
            @Override
            public void onError(d_2<HttpResponse<List<MessageEntity>>> response) {
                super.onError(response);
                callback.onFailure("300199", response.d());
            }

            @Override
            public void onSuccess(d_2<HttpResponse<List<MessageEntity>>> response) {
                callback.onSuccess("300199", response);
            }
        });
    }

}
