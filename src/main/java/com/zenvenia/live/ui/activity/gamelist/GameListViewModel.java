/*
 * Loads the home data for the current user and publishes only its course-ware game list to
 * GameListActivity. loadGameList sets SHOW_LOADING, calls getHomeData with the user's phone number
 * and the push registration ID, and posts HIDE_LOADING from either callback. A failure posts null,
 * which the activity shows as the retry page.
 */
package com.zenvenia.live.ui.activity.gamelist;

import androidx.lifecycle.MutableLiveData;

import app.viewmodel.AppViewModel;
import app.net.model.ApiResponse;

import com.zenvenia.live.api.HomeRepository;
import com.zenvenia.live.api.LoadingState;
import com.zenvenia.live.bean.GameList;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.bean.home.HomeEntity;
import com.zenvenia.live.download.ResultCallback;

public class GameListViewModel extends AppViewModel {

    /**
     * These fields are package-private so GameListActivity can observe them directly.
     */
    MutableLiveData<LoadingState> loadingState;
    MutableLiveData<GameList> gameListData;
    private HomeRepository gameListService;

    public GameListViewModel(HomeRepository gameListService) {
        loadingState = new MutableLiveData<>();
        gameListData = new MutableLiveData<>();
        this.gameListService = gameListService;
    }

    void loadGameList(String registrationId) {
        // setValue requires the main thread, so loadGameList must be called from there.
        loadingState.setValue(LoadingState.SHOW_LOADING);
        gameListService.getHomeData(UserInfo.getInstance().getUserPhoneNum(), registrationId, new ResultCallback<ApiResponse<HttpResponse<HomeEntity>>>() {
            @Override
            public void onFailure(String s, Throwable error) {
                loadingState.postValue(LoadingState.HIDE_LOADING);
                gameListData.postValue(null);
            }

            @Override
            public void onSuccess(String s, ApiResponse<HttpResponse<HomeEntity>> res) {
                loadingState.postValue(LoadingState.HIDE_LOADING);
                // Each link from response to game list is checked; if any is missing, nothing is
                // posted, so gameListData keeps its previous value and the activity does not
                // redraw.
                if (res != null && res.body() != null && res.body().data != null && res.body().data.getCourseWareGame() != null) {
                    gameListData.postValue(res.body().data.getCourseWareGame());
                }
            }
        });
    }
}
