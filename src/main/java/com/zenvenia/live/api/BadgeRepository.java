package com.zenvenia.live.api;

import b.c.a.f.a_2;
import b.c.c.m.d_2;
import com.zenvenia.live.bean.BadgeEntity;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.download.ResultCallback;
import com.zenvenia.live.manager.DataGatherManager;

/**
 * Holder-idiom singleton: the instance is built once, when getInstance first loads InstanceHolder.
 */
public class BadgeRepository extends a_2 {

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
            public void onError(d_2<HttpResponse<BadgeEntity>> response) {
                callback.onFailure("300163", response.d());
            }

            @Override
            public void onSuccess(d_2<HttpResponse<BadgeEntity>> response) {


                HttpResponse<BadgeEntity> body = response.a();
                // A missing body or missing data is reported as "300163" with a null message, the
                // same code a network error gets.
                if (body == null || body.data == null) {
                    callback.onFailure("300163", null);
                    return;
                }

                // Reporting runs only for responses that carry data, and before the caller is
                // notified.
                DataGatherManager.getInstance().reportResultContent3210(null, response.a().result, response.a().desc);
                callback.onSuccess("300163", body.data);

            }
        });
    }
}
