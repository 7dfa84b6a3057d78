package com.zenvenia.live.api;

import b.c.a.f.a_2;
import b.c.c.m.d_2;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.home.HomeEntity;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.download.ResultCallback;

public class HomeRepository extends a_2 {

    /**
     * Holder-idiom singleton: the instance is built once, when getInstance first loads
     * InstanceHolder.
     */
    public static HomeRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final HomeRepository INSTANCE = new HomeRepository();
    }

    private HomeRepository() {

    }

    /**
     * Same request and code "300200" as MainRepository.getHomeData; the caller receives the full
     * response and must check its body.
     */
    public void getHomeData(String studentKey, String studentId, final ResultCallback<d_2<HttpResponse<HomeEntity>>> callback) {
        ApiService.registerPush(studentKey, studentId, new JsonCallback<HttpResponse<HomeEntity>>() {
            @Override
            public void onError(d_2<HttpResponse<HomeEntity>> response) {
                callback.onFailure("300200", response.d());
            }

            @Override
            public void onSuccess(d_2<HttpResponse<HomeEntity>> response) {
                callback.onSuccess("300200", response);
            }

        });
    }

}
