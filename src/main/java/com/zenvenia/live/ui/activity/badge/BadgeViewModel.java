/*
 * Holds the badge screen's state as LiveData for BadgeActivity. loadBadges sets the loading state
 * and calls the repository. On success it builds one tab per list entry and a map from each type
 * to that entry's badges; on failure it posts a null map. selectTab then looks up the chosen tab's
 * type in that map and posts the matching list.
 */
package com.zenvenia.live.ui.activity.badge;

import androidx.lifecycle.MutableLiveData;

import app.viewmodel.AppViewModel;

import com.zenvenia.live.api.BadgeRepository;
import com.zenvenia.live.api.LoadingState;
import com.zenvenia.live.bean.BadgeEntity;
import com.zenvenia.live.bean.BadgeType;
import com.zenvenia.live.download.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BadgeViewModel extends AppViewModel {
    private BadgeRepository repository;
    MutableLiveData<LoadingState> loadState = new MutableLiveData<>();
    MutableLiveData<BadgeState> emptyState = new MutableLiveData<>();
    /**
     * Keyed by each entry's type; null after a failed load.
     */
    MutableLiveData<HashMap<String, ArrayList<BadgeEntity.ListEntity.TypeListEntity>>> badgeMap = new MutableLiveData<>();
    MutableLiveData<String> totalBadge = new MutableLiveData<>();//奖章总数量
    MutableLiveData<ArrayList<BadgeTab>> tabs = new MutableLiveData<>();
    MutableLiveData<ArrayList<BadgeEntity.ListEntity.TypeListEntity>> selectedList = new MutableLiveData<>();


    public BadgeViewModel(BadgeRepository badgeRepository) {
        repository = badgeRepository;
    }


    void loadBadges() {
        loadState.setValue(LoadingState.SHOW_LOADING);
        repository.requestBadge(new ResultCallback<BadgeEntity>() {
            @Override
            public void onFailure(String reference, Throwable errorMessage) {
                loadState.postValue(LoadingState.HIDE_LOADING);
                badgeMap.postValue(null);
            }

            @Override
            public void onSuccess(String reference, BadgeEntity badgeEntity) {
                loadState.postValue(LoadingState.HIDE_LOADING);

                List<BadgeEntity.ListEntity> list = badgeEntity.getList();
                // A null or empty list posts only the empty state, and tabs, map and total keep
                // their previous values.
                if (list == null || list.size() == 0) {
                    emptyState.postValue((BadgeState.SHOW_ALL_NO_DATA));
                    return;
                }
                HashMap<String, ArrayList<BadgeEntity.ListEntity.TypeListEntity>> map =
                        new HashMap<>();
                ArrayList<BadgeTab> tabList = new ArrayList<>();
                for (BadgeEntity.ListEntity entity : list) {
                    BadgeType badgeType = new BadgeType();
                    badgeType.name = entity.getType_name();
                    badgeType.type = entity.getType();
                    tabList.add(new BadgeTab(badgeType));
                }

                // Tabs are set directly while the map is posted, so tabs already hold the new list
                // when the map observer calls updateContent.
                tabs.setValue(tabList);

                // If two entries share a type, the later entry's list replaces the earlier one in
                // the map, while both entries still get a tab.
                for (BadgeEntity.ListEntity entity : list) {
                    map.put(entity.getType(), entity.getType_list());
                }
                badgeMap.postValue(map);

                //奖章总数为 ：
                totalBadge.postValue(badgeEntity.getTotal_badge());
            }
        });
    }

    void selectTab(int position) {
        if (tabs.getValue() != null &&
                badgeMap.getValue() != null && !tabs.getValue().isEmpty() && !badgeMap.getValue().isEmpty()) {
            // position must be a valid index into tabs; a type with no map entry yields a null
            // list, which the activity shows as no data.
            selectedList.postValue(badgeMap.getValue().get(tabs.getValue().get(position).getType()));
        } else {
            selectedList.postValue(null);
        }
    }
}
