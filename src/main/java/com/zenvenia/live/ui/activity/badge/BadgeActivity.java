/*
 * Badge list screen. onCreate builds a BadgeViewModel from the service factory, starts loadBadges
 * and observes its LiveData. A non-null badge map sets up the tabs and the four-column grid once,
 * a failed load shows a retry view, and an empty response hides the tabs and shows the no-data
 * views. Selecting a tab logs an analytics event and asks the view model for that tab's list,
 * which is grouped by year and season, sorted by year and handed to the adapter. Tapping a badge
 * opens a share dialog, and only one is shown at a time.
 */
package com.zenvenia.live.ui.activity.badge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import fendefen.student.app.mobile.R;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zenvenia.live.adapter.BadgeAdapter;
import com.zenvenia.live.api.LoadingState;
import com.zenvenia.live.bean.BadgeEntity;
import com.zenvenia.live.binding.ActivityBadgeBinding;
import com.zenvenia.live.factory.ServiceFactory;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.GatherDataManager;
import com.zenvenia.live.ui.activity.BaseViewModelActivity;
import com.zenvenia.live.utils.AnalyticsUtils;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.widget.BadgeItemDecoration;
import com.zenvenia.live.widget.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * Desc :Badge页面
 */
public class BadgeActivity extends BaseViewModelActivity<BadgeViewModel> {
    /**
     * Created by setupRecycler; handleTypeList uses it without a null check, so a tab list must
     * not arrive before the grid is set up.
     */
    private BadgeAdapter adapter;
    private ActivityBadgeBinding binding;
    /**
     * The single share dialog, kept so it can be dismissed before a new one opens and in
     * onDestroy.
     */
    private ShareDialog dialog;
    private BadgeViewModel viewModel;


    private OnTabSelectListener tabListener = new OnTabSelectListener() {
        @Override
        public void onTabReselect(int position) {

        }

        @Override
        public void onTabSelect(int position) {
            String name;
            // Positions 0 to 4 map to fixed event names, and any other position uses its number,
            // so position 6 logs "click_badgeListPage_6".
            switch (position) {
                case 0:
                    name = "study";
                    break;
                case 1:
                    name = "liveHomeWork";
                    break;
                case 2:
                    name = "comprehensiveHomeWork";
                    break;
                case 3:
                    name = "dictate";
                    break;
                case 4:
                    name = "activity";
                    break;
                default:
                    name = String.valueOf(position);
            }
            AnalyticsUtils.onEvent(BadgeActivity.this, "click_badgeListPage_" + name);
            viewModel.selectTab(position);
        }
    };

    /**
     * 日期分组
     */
    private List<BadgeEntity.ListEntity.TypeListEntity> buildGroupedList(
            ArrayList<BadgeEntity.ListEntity.TypeListEntity> datas) {
        // 1. 按年月分组，组内按添加顺序
        LinkedHashMap<String, ArrayList<BadgeEntity.ListEntity.TypeListEntity>> monthMap =
                new LinkedHashMap<>();
        // 2. 无年月的数据独立收集，最后插到最前面
        List<BadgeEntity.ListEntity.TypeListEntity> noDateList = new ArrayList<>();
        // Items with both year and season go into per-season groups keyed by year plus season, in
        // first-seen order; the others collect in noDateList.
        for (int i = 0; i < datas.size(); i++) {
            BadgeEntity.ListEntity.TypeListEntity item = datas.get(i);
            String year = item.getYear();
            String season = item.getSeason();
            // year/season 为空，不进行分组，加到 noDateList
            if (TextUtils.isEmpty(year) || TextUtils.isEmpty((season))) {
                // A group title item is added to noDateList only when the very first item has no
                // date; a dateless item later in the list is added without a title.
                if (i == 0) {
                    //插入0 type ，group name
                    BadgeEntity.ListEntity.TypeListEntity titleItem =
                            new BadgeEntity.ListEntity.TypeListEntity();
                    titleItem.setDate_key("");
                    titleItem.setGroup_title(true);
                    titleItem.setYear(item.getYear());
                    titleItem.setSeason(item.getSeason());
                    noDateList.add(titleItem);
                    noDateList.add(item);
                } else {
                    noDateList.add(item);
                }
                continue;
            }
            // For example, year "2024" and season "3" give key "20243" and date_key "2024年秋季"; a
            // season outside 1 to 4 leaves the season name empty, so date_key is just "2024年".
            String monthKey = year + season;
            // 生成分组标题
            String groupName = "";
            switch (season) {
                case "1":
                    groupName = "春季";
                    break;
                case "2":
                    groupName = "暑假";
                    break;
                case "3":
                    groupName = "秋季";
                    break;
                case "4":
                    groupName = "寒假";
                    break;
            }
            item.setDate_key(String.format("%s年%s", year, groupName));
            String dateStr = item.getDate_key();
            // The first item of a group is stored as is, after its title item; later items with
            // the same key are added as copies that carry the same fields and date_key.
            if (monthMap.containsKey(monthKey)) {
                ArrayList<BadgeEntity.ListEntity.TypeListEntity> dateList = monthMap.get(monthKey);
                BadgeEntity.ListEntity.TypeListEntity newItem =
                        new BadgeEntity.ListEntity.TypeListEntity();
                newItem.setDate_key(dateStr);
                newItem.setBadge_count(item.getBadge_count());
                newItem.setBadge_msg(item.getBadge_msg());
                newItem.setBadge_type(item.getBadge_type());
                newItem.setIs_illume(item.getIs_illume());
                newItem.setName(item.getName());
                newItem.setPath(item.getPath());
                newItem.setYear(item.getYear());
                newItem.setSeason(item.getSeason());
                newItem.setBadge_id(item.getBadge_id());
                // 添加到对应月份列表
                dateList.add(newItem);
                monthMap.put(monthKey, dateList);
            } else {
                ArrayList<BadgeEntity.ListEntity.TypeListEntity> dateList = new ArrayList<>();
                //month标题item
                BadgeEntity.ListEntity.TypeListEntity pItem =
                        new BadgeEntity.ListEntity.TypeListEntity();
                pItem.setDate_key(dateStr);
                pItem.setGroup_title(true);
                pItem.setYear(item.getYear());
                pItem.setSeason(item.getSeason());
                dateList.add(pItem);
                dateList.add(item);
                monthMap.put(monthKey, dateList);
            }
        }
        // 3. 合并所有分组列表，保持添加顺序
        List<BadgeEntity.ListEntity.TypeListEntity> returnList = noDateList;
        for (String keyMonth : monthMap.keySet()) {
            ArrayList<BadgeEntity.ListEntity.TypeListEntity> monthDataList = monthMap.get(keyMonth);
            Objects.requireNonNull(monthDataList);
            returnList.addAll(monthDataList);
        }


        // 降序排列
        Collections.sort(returnList, (o1, o2) -> {
            // Years compare as strings. An item with a later year moves ahead; null or empty years
            // come first, and equal years compare as 0.
            boolean e1 = TextUtils.isEmpty(o1.getYear());
            boolean e2 = TextUtils.isEmpty(o2.getYear());
            if (e1 || e2)
                return Boolean.compare(e2, e1);

            // Collections.sort is stable, so items of the same year, title items included, keep
            // their grouped order. A 2023 group followed by a 2024 group ends up with the 2024
            // group first.
            return o2.getYear().compareTo(o1.getYear());
        });

        return returnList;
    }

    private void showFirstTab() {
        // The adapter and grid are set up before tab 0 is selected.
        setupRecycler();
        binding.tabLayout.setCurrentTab(0);
    }

    private void observeViewModel() {
        // 加载数据
        viewModel.loadState.observe(this, state -> {
            handleLoadState(state);
        });
        viewModel.badgeMap.observe(this, badgeMap -> {
            handleBadgeMap(badgeMap);
        });
        viewModel.totalBadge.observe(this, total -> {
            setTotalBadge(total);
        });

        viewModel.selectedList.observe(this, typeList -> {
            handleTypeList(typeList);
        });

        viewModel.emptyState.observe(this, emptyState -> {
            handleEmptyState(emptyState);
        });

        binding.retryView.setRetryClickListener(this::onRetry);

        binding.backIcon.setOnClickListener(this::onBackClicked);
    }

    private void handleLoadState(LoadingState state) {
        switch (state) {
            case SHOW_LOADING:
                showLoading2();
                break;
            case HIDE_LOADING:
                hideLoading2();
            default:
                break;
        }
    }

    private void handleBadgeMap(HashMap<String,
            ArrayList<BadgeEntity.ListEntity.TypeListEntity>> badgeMap) {
        // The view model posts a null map on failure, so a null map shows the retry view.
        if (badgeMap != null) {
            updateContent();
        } else {
            showErrorState();
        }
    }

    private void handleTypeList(ArrayList<BadgeEntity.ListEntity.TypeListEntity> list) {
        // A null list comes from selectTab when tabs or the map are missing or the tab's type has
        // no entry; it clears the grid and shows the no-data views.
        if (list != null) {
            adapter.setItems(buildGroupedList(list));
            hideNoDataViews();
        } else {
            adapter.clear();
            showNoDataViews();
        }

    }

    private void handleEmptyState(BadgeState emptyState) {
        // Only SHOW_ALL_NO_DATA changes the views; other values are ignored.
        if (emptyState == BadgeState.SHOW_ALL_NO_DATA) {
            binding.tabScrollView.setVisibility(View.GONE);
            showNoDataViews();
        }
    }

    private void onRetry() {
        binding.retryView.hide();
        viewModel.loadBadges();

        // Each retry also reports a page event with the gathered data and the value 3.
        DataGatherManager.getInstance().reportPage3261(GatherDataManager.getInstance().getGatherData(),
                3);
    }

    private void onBackClicked(View v) {
        finish();
    }


    private void showBadgeDialog(View view,
                                 String badge_name,
                                 String name,
                                 String date,
                                 String badge_msg,
                                 String itemsEntity) {
        // Dismissing any open dialog first keeps at most one share dialog on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Arguments are passed to ShareDialog in the order badge name, name, items, date, message.
        dialog = new ShareDialog(this, badge_name, name, itemsEntity, date, badge_msg);
        dialog.show();
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, BadgeActivity.class);
        context.startActivity(intent);
    }

    //编辑tab栏
    private void setTabs(ArrayList<BadgeTab> badgeType) {
        // A null or empty tab list leaves the tab layout and its listener unset.
        if (badgeType != null && badgeType.size() > 0) {
            binding.tabLayout.setTabData(badgeType);
            binding.tabLayout.setOnTabSelectListener(tabListener);
        }
    }

    public void hideNoDataViews() {
        binding.noBadgeIcon.setVisibility(View.GONE);
        binding.noBadgeText.setVisibility(View.GONE);
    }

    public void setupRecycler() {
        adapter = new BadgeAdapter(this);
        // Badge clicks are forwarded to showBadgeDialog with all their values.
        adapter.setOnBadgeClickListener((badgeView,
                                         badge_name,
                                         name,
                                         date,
                                         badge_msg,
                                         items) -> showBadgeDialog(badgeView,
                badge_name,
                name,
                date,
                badge_msg,
                items));

        // Four-column grid; the decoration receives the adapter's item list when it is created.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        binding.recyclerView.setAdapter(adapter);

        BadgeItemDecoration itemDecoration = new BadgeItemDecoration(3 * 4 + 16,
                (int) ResourceUtils.getDimension(R.dimen.x19), adapter.getItems());


        itemDecoration.setBottomSpace((int) ResourceUtils.getDimension(R.dimen.x20));
        itemDecoration.setSpacing((int) ResourceUtils.getDimension(R.dimen.x50));
        binding.recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBadgeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        viewModel =
                new ViewModelProvider(this, ServiceFactory.createBadgeViewModelFactory()).get(BadgeViewModel.class);

        // Loading starts before the observers are attached (see observeViewModel).
        viewModel.loadBadges();


        observeViewModel();

    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // destroyed activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }


    public void setTotalBadge(String total) {
        // A null or empty total leaves the current count text unchanged.
        if (!TextUtils.isEmpty(total)) {
            binding.badgeNumText.setText(total);
        }
    }

    public void showErrorState() {
        binding.tabScrollView.setVisibility(View.GONE);
        binding.retryView.show();
    }

    public void showNoDataViews() {
        binding.noBadgeIcon.setVisibility(View.VISIBLE);
        binding.noBadgeText.setVisibility(View.VISIBLE);
    }

    public void updateContent() {
        // Tabs are read straight from the view model. They are set before the badge map is posted,
        // so they are present when this runs from the badge map observer.
        if (viewModel.tabs.getValue() != null && !viewModel.tabs.getValue().isEmpty()) {
            // A single tab hides the tab strip, but its content still shows.
            if (viewModel.tabs.getValue().size() == 1) {
                binding.tabScrollView.setVisibility(View.GONE);
            } else {
                binding.tabScrollView.setVisibility(View.VISIBLE);
            }
            setTabs(viewModel.tabs.getValue());
            // The adapter check makes setupRecycler run only once, so a retry does not add a
            // second adapter or a second decoration.
            if (binding.recyclerView.getAdapter() == null) {
                showFirstTab();
            }
        } else {
            // With no tabs there is nothing to show, so the no-data views appear.
            binding.tabScrollView.setVisibility(View.GONE);
            showNoDataViews();
        }
    }
}
