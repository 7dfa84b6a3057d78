/*
 * Exposes one call that sends a username and registration id through ApiService.registerPush and
 * hands the reply, typed as a HomeEntity response, to a ResultCallback under the code "300200".
 * The single instance comes from a lazily loaded holder class.
 */
package com.zenvenia.live.api;

import base.common.mvvm.repository.BaseRepository;
import app.net.model.ApiResponse;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.home.HomeEntity;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.download.ResultCallback;

public class HomeRepository extends BaseRepository {

    public static HomeRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final HomeRepository INSTANCE = new HomeRepository();
    }

    private HomeRepository() {

    }

    /**
     * Success passes the whole ApiResponse, leaving null checks of body and data to the caller;
     * MainRepository.getHomeData does the same.
     */
    public void getHomeData(String username, String registrationId, final ResultCallback<ApiResponse<HttpResponse<HomeEntity>>> callback) {
        ApiService.registerPush(username, registrationId, new JsonCallback<HttpResponse<HomeEntity>>() {
            @Override
            public void onError(ApiResponse<HttpResponse<HomeEntity>> response) {
                callback.onFailure("300200", response.getException());
            }

            @Override
            public void onSuccess(ApiResponse<HttpResponse<HomeEntity>> response) {
                callback.onSuccess("300200", response);
            }

        });
    }

}
