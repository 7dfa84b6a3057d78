/*
 * Serves both message screens by turning MessageRepository callbacks into LiveData that the
 * activities observe. loadMessages feeds the paged list through messageList, or a null
 * errorDialogData on failure. markAsRead reports a position to remove through markReadPosition, or
 * a titled retry through errorDialogData. loadMessageDetail fills messageItem or requestState.
 * loadingState is changed with setValue inside the callbacks, so those callbacks must run on the
 * main thread, while results go out through postValue.
 */
package com.zenvenia.live.ui.activity.message;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.ixnobex.baselibrary.utils.JsonUtils;
import app.net.model.ApiResponse;
import base.common.app.callback.PkCloseCallback;
import app.viewmodel.AppViewModel;

import fendefen.student.app.mobile.R;

import com.google.gson.reflect.TypeToken;
import com.zenvenia.live.api.LoadingState;
import com.zenvenia.live.api.MessageRepository;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.MessageEntity;
import com.zenvenia.live.bean.MessageItem;
import com.zenvenia.live.download.ResultCallback;
import com.zenvenia.live.utils.ResourceUtils;

import java.net.SocketTimeoutException;
import java.util.List;

public class MessageViewModel extends AppViewModel{

    private MessageRepository repository;
    /**
     * Package-private so the activities in this package can observe these fields directly.
     */
    MutableLiveData<LoadingState> loadingState = new MutableLiveData<>();
    MutableLiveData<RequestErrorType> requestState = new MutableLiveData<>();
    MutableLiveData<List<MessageEntity>> messageList = new MutableLiveData<>();
    MutableLiveData<MessageItem> messageItem = new MutableLiveData<>();
    MutableLiveData<Pair<String, PkCloseCallback>> errorDialogData = new MutableLiveData<>();
    MutableLiveData<Integer> markReadPosition = new MutableLiveData<>();

    public MessageViewModel(MessageRepository repository) {
        super();
        this.repository = repository;
    }

    void markAsRead(final int position, final String messageId) {
        // On success the position goes out for removal; on failure an error pair is posted, then
        // -1, which the list ignores.
        loadingState.setValue(LoadingState.SHOW_LOADING);

        repository.markMessageRead(messageId, new ResultCallback<ApiResponse<HttpResponse<String>>>() {
            @Override
            public void onSuccess(String url, ApiResponse<HttpResponse<String>> response) {
                loadingState.setValue(LoadingState.HIDE_LOADING);
                markReadPosition.postValue(position);
            }

            @Override
            public void onFailure(String url, Throwable t) {
                loadingState.setValue(LoadingState.HIDE_LOADING);

                // A timeout gets its own title and every other failure shares the generic network
                // error title. Both retry callbacks call markAsRead again with the same position
                // and id.
                if (t instanceof SocketTimeoutException) {
                    errorDialogData.postValue(Pair.create(ResourceUtils.getString(R.string.net_connected_timeout), new PkCloseCallback() {
                        @Override
                        public void onClose() {
                            markAsRead(position, messageId);
                        }
                    }));
                } else {
                    errorDialogData.postValue(Pair.create(ResourceUtils.getString(R.string.net_error), new PkCloseCallback() {
                        @Override
                        public void onClose() {
                            markAsRead(position, messageId);
                        }
                    }));
                }
                markReadPosition.postValue(-1);
            }
        });
    }

    void loadMessageDetail(String messageId, String lessonId, String messageType) {
        // On success the body is parsed twice: first untyped, only to read result, then as
        // HttpResponse<MessageItem> when result is "1".
        loadingState.setValue(LoadingState.SHOW_LOADING);

        repository.getMessageDetail(messageId, lessonId, messageType, new ResultCallback<ApiResponse<String>>() {
            @Override
            public void onSuccess(String url, ApiResponse<String> response) {
                loadingState.setValue(LoadingState.HIDE_LOADING);
                try {
                    String resultJson = response.body();
                    if (!TextUtils.isEmpty(resultJson)) {
                        HttpResponse json = JsonUtils.fromJson(resultJson, HttpResponse.class);
                        String success = "1";
                        if (success.equals(json.result)) {
                            json = (HttpResponse) JsonUtils.fromJsonType(resultJson, new TypeToken<HttpResponse<MessageItem>>() {
                            }.getType());
                            messageItem.postValue((MessageItem) json.data);
                        } else {
                            // Any other result becomes a placeholder item with itemType -1, which
                            // the detail screen shows as its empty state.
                            MessageItem item = new MessageItem();
                            item.setItemType(-1);
                            messageItem.postValue(item);
                        }
                    } else {
                        // An empty body, like an exception in the parsing above, posts null, which
                        // is also shown as the empty state.
                        messageItem.postValue(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    messageItem.postValue(null);
                }
            }

            @Override
            public void onFailure(String url, Throwable t) {
                loadingState.setValue(LoadingState.HIDE_LOADING);
                // Only transport failures reach here; the detail screen answers by hiding the
                // content and showing its retry view.
                requestState.postValue(RequestErrorType.REQUEST_ERROR);
            }
        });
    }

    void loadMessages(String lastMessageId, final boolean showLoading) {
        // showLoading is false for load-more pages, yet HIDE_LOADING is set on every completion.
        if (showLoading) {
            loadingState.setValue(LoadingState.SHOW_LOADING);
        }
        repository.getMessages(lastMessageId, new ResultCallback<ApiResponse<HttpResponse<List<MessageEntity>>>>() {
            @Override
            public void onSuccess(String url, ApiResponse<HttpResponse<List<MessageEntity>>> response) {
                loadingState.setValue(LoadingState.HIDE_LOADING);
                // A missing body or missing data posts null, which the list treats as the end of
                // paging.
                if (response.body() != null && response.body().data != null) {
                    messageList.postValue((List<MessageEntity>) response.body().data);
                }else {
                    messageList.postValue(null);
                }
            }

            @Override
            public void onFailure(String url, Throwable t) {
                loadingState.setValue(LoadingState.HIDE_LOADING);
                // Failures post null rather than a message pair, so the list shows no dialog, only
                // its retry view when it has no rows.
                errorDialogData.postValue(null);
            }
        });
    }
}
