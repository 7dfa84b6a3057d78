/*
 * Fetches the badge entity through ApiService and hands the outcome to a ResultCallback, tagging
 * both success and failure with the code "300163". One instance is created lazily through the
 * holder-class idiom.
 */
package com.zenvenia.live.api;

import base.common.mvvm.repository.BaseRepository;
import app.net.model.ApiResponse;
import com.zenvenia.live.bean.BadgeEntity;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.download.ResultCallback;
import com.zenvenia.live.manager.DataGatherManager;

public class BadgeRepository extends BaseRepository {

    /**
     * The JVM loads InstanceHolder on the first call, so the instance is built once without
     * explicit locking.
     */
    public static BadgeRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final BadgeRepository INSTANCE = new BadgeRepository();
    }

    private BadgeRepository() {
    }


    public void requestBadge(final ResultCallback<BadgeEntity> callback) {
        ApiService.getBadgeEntity(new JsonCallback<HttpResponse<BadgeEntity>>() {
            @Override
            public void onError(ApiResponse<HttpResponse<BadgeEntity>> response) {
                callback.onFailure("300163", response.getException());
            }

            @Override
            public void onSuccess(ApiResponse<HttpResponse<BadgeEntity>> response) {


                HttpResponse<BadgeEntity> body = response.body();
                // A reply with no body or no data counts as failure with a null exception, so the
                // caller never receives null data.
                if (body == null || body.data == null) {
                    callback.onFailure("300163", null);
                    return;
                }

                // Only replies that pass the null check are reported, using the body's result and
                // desc, before the caller's onSuccess runs.
                DataGatherManager.getInstance().reportResultContent3210(null, response.body().result, response.body().desc);
                callback.onSuccess("300163", body.data);

            }
        });
    }
}
