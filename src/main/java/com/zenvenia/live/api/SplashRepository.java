/*
 * Passes login and API configuration requests straight to ApiService, handing the caller's
 * JsonCallback through unwrapped, so the caller handles errors, null bodies and any codes. Its
 * single instance comes from a holder class.
 */
package com.zenvenia.live.api;

import base.common.mvvm.repository.BaseRepository;
import com.zenvenia.live.bean.ApiConfig;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.LoginData;
import com.zenvenia.live.callback.JsonCallback;

public class SplashRepository extends BaseRepository {

    public static SplashRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final SplashRepository INSTANCE = new SplashRepository();
    }

    private SplashRepository() {
    }

    /**
     * No ResultCallback wrapping or code tagging happens here, unlike the other repositories.
     */
    public void login(String username, String password, JsonCallback<HttpResponse<LoginData>> callback) {

        ApiService.loginStudent(username, password, callback);
    }

    public void fetchApiConfig(String apiHost, JsonCallback<HttpResponse<ApiConfig>> callback) {
        ApiService.getApiConfig(apiHost, callback);
    }

}
