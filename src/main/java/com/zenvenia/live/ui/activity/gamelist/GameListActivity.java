/*
 * Shows the course-ware games of one grade in a three-column grid, and launches a tapped game by
 * unzipping its downloaded package and starting WebGameActivity. The list first comes from the
 * "gameList" intent extra. If that is missing or empty, GameListViewModel fetches it, and
 * handleGameList either redraws the list or shows the retry page. currentGameList keeps the games
 * grouped by grade, and the grade dialog swaps the adapter to another group. isClickable gates
 * taps while a launch is pending, and WebGameReceiver restores it on HIDE_LOADING and forwards the
 * other game broadcasts to DataGatherManager.
 */
package com.zenvenia.live.ui.activity.gamelist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;

import cn.jpush.android.api.JPushInterface;

import fendefen.student.app.mobile.R;

import com.airbnb.lottie.LottieComposition;
import com.zenvenia.live.adapter.GameListAdapter;
import com.zenvenia.live.bean.GameInfo;
import com.zenvenia.live.bean.GameList;
import com.zenvenia.live.bean.WebResData;
import com.zenvenia.live.binding.ActivityGameListBinding;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.factory.ServiceFactory;
import com.zenvenia.live.decoration.GridSpacingItemDecoration;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.GameResourceManager;
import com.zenvenia.live.manager.GatherDataManager;
import com.zenvenia.live.manager.WebResourceManager;
import com.zenvenia.live.api.LoadingState;
import com.zenvenia.live.ui.activity.BaseViewModelActivity;
import com.zenvenia.live.ui.activity.webgame.WebGameActivity;
import com.zenvenia.live.utils.ApiConfigManager;
import com.zenvenia.live.utils.FileUtils;
import com.zenvenia.live.utils.LottieLoader;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.zenvenia.live.utils.ZipUtils;
import com.zenvenia.live.widget.dialog.SelectionDialog;
import com.zenvenia.live.widget.layout.CustomGridLayoutManager;
import com.ixnobex.baselibrary.utils.StringUtils;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

import java.util.ArrayList;
import java.util.List;

public class GameListActivity extends BaseViewModelActivity<GameListViewModel> {

    /**
     * Holds the preference value read in onCreate before it is overwritten with false, so it is
     * true only during the first opening of this screen.
     */
    private boolean firstOpen;
    private GameList initialGameList;
    private GameList currentGameList;
    private CustomGridLayoutManager layoutManager;
    /**
     * Key into currentGameList.getList(), also passed as the grade in game URLs. It starts as "1"
     * and is replaced by the grade from the intent extra and by each dialog selection.
     */
    private String currentGrade = "1";
    private GameListAdapter adapter;
    private String registrationId;
    private WebGameReceiver receiver;
    /**
     * Assigned in onCreate before initViews, which needs it to build the layout manager.
     */
    private Context context;
    private SelectionDialog gradeDialog;
    /**
     * Cleared on a tap so that only one game launches at a time. resetClickEnabled restores it on
     * failure, and the HIDE_LOADING broadcast (game shown, failed or closed) restores it after a launch.
     */
    private boolean isClickable = true;
    private GameListViewModel viewModel;
    private ActivityGameListBinding binding;
    /**
     * Taken from the shown GameList and handed to the dialog each time it opens; it stays null
     * until a non-empty list has been shown.
     */
    private ArrayList<String> gradeValues;

    private void setFilterArrow(Drawable arrow) {
        // The arrow sits on the right of the filter label; the up and down icons are swapped when
        // the dialog opens and closes.
        binding.filterText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        binding.filterText.setCompoundDrawablePadding((int) ResourceUtils.getDimension(R.dimen.x12));
    }

    /**
     * 加载全部游戏的方法
     *
     * @param gameFullList 全部游戏的列表数据
     * @param gameList     加载到界面上显示的游戏列表数据
     * @param grade        年级
     * @param position     选中年级的位置
     */
    private void loadGameList(List<GameInfo> gameFullList, List<GameInfo> gameList, String grade, int position) {
        // gameList is cleared and refilled so the adapter holds its own list rather than the
        // grade's list inside currentGameList. position can be -1 when the grade is not among
        // gradeValues.
        gameList.clear();
        gameList.addAll(gameFullList);
        adapter.setItems(gameList);
        // Jumping to the last item first lets scrollToNewItems, called right after, move back to
        // the top.
        binding.contentList.scrollToPosition(gameList.size() - 1);
        binding.filterText.setText(String.format("%s +", getGradeName(grade)));
        gradeDialog.setSelectedIndex(position);
    }

    /**
     * 处理解压失败的流程
     */
    private void handlerUnzipError(GameInfo gameInfo, boolean resetEnEnable) {
        ToastUtils.showToastWithDuration(ResourceUtils.getString(R.string.game_zip_error), Toast.LENGTH_SHORT);
        // Clearing the stored game info and open version for the folder resets the game's saved
        // state after a bad package.
        GameResourceManager.getInstance().saveGameInfo(gameInfo.getFolder(), null);
        GameResourceManager.getInstance().saveOpenVersion(gameInfo.getFolder(), "");
        // Callers pass false when they have already queued resetClickEnabled on the UI thread
        // themselves.
        if (resetEnEnable) {
            resetClickEnabled();
        }
    }

    /**
     * Maps "2" to "9" to their grade names. Null, "1" and any other value, such as "10", give the
     * first-grade name.
     */
    private String getGradeName(String grade) {
        String gradeName = "一年级";
        if (grade == null) {
            return gradeName;
        }
        switch (grade) {
            case "4":
                gradeName = "四年级";
                break;
            case "3":
                gradeName = "三年级";
                break;
            case "2":
                gradeName = "二年级";
                break;
            case "5":
                gradeName = "五年级";
                break;
            case "6":
                gradeName = "六年级";
                break;
            case "7":
                gradeName = "七年级";
                break;
            case "8":
                gradeName = "八年级";
                break;
            case "9":
                gradeName = "九年级";
                break;
            default:
                break;
        }
        return gradeName;
    }

    private void scrollToNewItems(boolean isFirst, List<GameInfo> items, long delay) {
        // 进入此页面之后首先回到我的列表顶部
        binding.contentList.scrollToPosition(0);
        // onCreate has already written false to this preference on the first opening, so the
        // animation branch runs only when firstOpen is true and the first game is still flagged as
        // new.
        boolean hasFirst = SystemConfigPrefs.getInstance().getBoolean("is_first_open_game_list_activity", true);
        if (isFirst && firstOpen && !hasFirst) {
            //第一次打开课件列表时延迟设置速度
            if (600L == delay) {
                layoutManager.setSlowerSpeed();
                binding.contentList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.contentList.scrollToPosition(items.size() - 1);
                    }
                }, 300);
            } else {
                layoutManager.setDefaultSpeed();
                binding.contentList.scrollToPosition(items.size() - 1);
            }
            binding.contentList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.contentList.smoothScrollToPosition(0);
                    // Clearing the first item's flag stops the same list from animating again;
                    // items must be non-empty, which every caller checks.
                    items.get(0).setFirst(false);
                }
            }, delay);
        }
    }

    private void registerGameReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WebGameReceiver.UPLOAD_WEB);
        filter.addAction(WebGameReceiver.COURSE_WEB_ACTION);
        filter.addAction(WebGameReceiver.HIDE_LOADING);
        filter.addAction(WebGameReceiver.UPDATE_NUM);
        receiver = new WebGameReceiver();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; the receiver is
        // unregistered in onDestroy.
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void initViews() {
        // The grade filter stays hidden until showGameList has a non-empty list to filter.
        binding.filterText.setVisibility(View.GONE);
        gradeDialog = new SelectionDialog(this);
        gradeDialog.setListener((grade) -> {
            if (currentGameList != null && currentGameList.getList() != null && !currentGameList.getList().isEmpty()) {
                List<GameInfo> gameList = currentGameList.getList().get(grade);
                // A grade with no games is ignored and leaves the dialog open on the current
                // selection.
                if (gameList != null && !gameList.isEmpty()) {
                    adapter.setItems(gameList);
                    binding.filterText.setText(String.format("%s +", getGradeName(grade)));
                    currentGrade = grade;
                    gradeDialog.dismiss();
                    scrollToNewItems(gameList.get(0).isFirst(), gameList, 300L);
                }
            }
        });
        binding.bgAnimation.setImageAssetsFolder("courseSkin/gameImages/");
        loadLottieAnimation("courseSkin/gameImages/game.json");
        binding.backButton.setOnClickListener((v) -> {
            // Back is ignored while a game launch is pending, so the screen cannot close under a
            // running unzip.
            if (GameListActivity.this.isClickable) {
                finish();
            }
        });
        viewModel.loadingState.observe(this, (state) -> {
            handleLoadingState(state);
        });
        viewModel.gameListData.observe(this, (gameList) -> {
            handleGameList(gameList);
        });
        binding.pageRetry.setRetryClickListener(() -> {
            retryLoad();
        });
        // The adapter is created here, and showGameList relies on it, so initViews must run before
        // any list is shown.
        adapter = new GameListAdapter(this, (i, info) -> onGameClicked(i, info));
        layoutManager = new CustomGridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
        binding.contentList.setLayoutManager(layoutManager);
        GridSpacingItemDecoration.Builder builder = new GridSpacingItemDecoration.Builder(this);
        builder.setItemSize((int) ResourceUtils.getDimension(R.dimen.x300));
        builder.setSpacing((int) ResourceUtils.getDimension(R.dimen.x116), (int) ResourceUtils.getDimension(R.dimen.x116));
        builder.setEdgeWidth((int) ResourceUtils.getDimension(R.dimen.x46));
        binding.contentList.addItemDecoration(builder.build());
        binding.contentList.setAdapter(adapter);
        gradeDialog.setOnDismissListener((dialog) -> {
            onGradeDialogDismiss(dialog);
        });
        binding.filterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's items are refreshed on every open so that they match the most
                // recently shown GameList.
                if (gradeDialog != null && !gradeDialog.isShowing()) {
                    Drawable up = getResources().getDrawable(R.drawable.icon_up_back);
                    setFilterArrow(up);
                    gradeDialog.setItems(gradeValues);
                    gradeDialog.show();
                }
            }
        });
    }

    private void loadWebGame(int index, GameInfo gameInfo) {
        // The package path is the game folder plus the last path segment of the zip URL, and it is
        // extracted into that same folder.
        String zipName = StringUtils.getLastPathSegment(gameInfo.getZipUrl());
        String gameDir = GameResourceManager.getInstance().getGameDir(gameInfo.getFolder());
        ZipUtils.unzipFile(gameDir + zipName, gameDir, "WebGame", new ZipUtils.ZipCallback() {
            private void startWebGame(GameInfo info, String indexPath, int position) {
                Intent intent = new Intent(context, WebGameActivity.class);
                intent.putExtra("gameInfo", info);
                intent.putExtra("url", ApiConfigManager.buildUrlWithParams(indexPath, "", "", "", "6", currentGrade));
                intent.putExtra("position", position);
                intent.putExtra("soundZipPath", getSoundZipPath());
                GameListActivity.this.startActivity(intent);
            }

            @Override
            public void onFailure() {
                // UI work goes through runOnUiThread so it runs on the main thread whatever thread
                // ZipUtils calls back on; handlerUnzipError then gets false because the reset is
                // already queued.
                GameListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resetClickEnabled();
                    }
                });
                Logger.verbose("WebGame 游戏资源解压失败 " + gameInfo.toString());
                DataGatherManager.getInstance().reportGameAction3232(null, gameInfo.getSubType(), index, "error：解压失败");
                handlerUnzipError(gameInfo, false);
            }

            @Override
            public void onSuccess() {
                // A successful unzip still fails the launch when no index URL is stored for the
                // folder, and is then handled like an unzip failure.
                String indexPath = GameResourceManager.getInstance().getGameIndexUrl(gameInfo.getFolder());
                if (!TextUtils.isEmpty(indexPath)) {
                    GameListActivity.this.runOnUiThread(() -> startWebGame(gameInfo, indexPath, index));
                } else {
                    GameListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resetClickEnabled();
                        }
                    });
                    Logger.verbose("WebGame 游戏index 不存在 " + gameInfo.toString());
                    DataGatherManager.getInstance().reportGameAction3232(null, gameInfo.getSubType(), index, "error：index不存在");
                    handlerUnzipError(gameInfo, false);
                }
            }
        });
    }

    private void handleLoadingState(LoadingState state) {
        // Only SHOW_LOADING and HIDE_LOADING change the screen; any other state is ignored.
        switch (state) {
            case SHOW_LOADING:
                showLoading2();
                break;
            case HIDE_LOADING:
                hideLoading2();
                break;
            default:
                break;
        }
    }

    private void handleGameList(GameList gameList) {
        // The view model posts null only when the request fails, so null means show the retry
        // page.
        if (gameList != null) {
            showGameList(gameList, false);
        } else {
            showError();
        }
    }
    
    private void retryLoad() {
        // The retry is reported as a page event before the list is requested again with the same
        // registration ID.
        DataGatherManager.getInstance().reportPage3261(GatherDataManager.getInstance().getGatherData(), 4);
        viewModel.loadGameList(registrationId);
    }
    
    private void onGameClicked(int index, GameInfo gameInfo) {
        if (isClickable) {
            isClickable = false;
            // A downloaded package records the opened version, redraws the grid and unzips. A
            // missing package goes straight to the error path with true, so taps are restored at
            // once.
            if (GameResourceManager.getInstance().isZipDownloaded(gameInfo)) {
                DataGatherManager.getInstance().reportGameAction3232(null, gameInfo.getSubType(), index, "enter");
                GameResourceManager.getInstance().saveOpenVersion(gameInfo.getFolder(), gameInfo.getVersion());
                adapter.notifyDataSetChanged();
                loadWebGame(index, gameInfo);
            } else {
                DataGatherManager.getInstance().reportGameAction3232(null, gameInfo.getSubType(), index, "error：资源包不存在");
                Logger.verbose("WebGame 游戏zip被删除 " + gameInfo.toString());
                handlerUnzipError(gameInfo, true);
            }
        }
    }

    private void onGradeDialogDismiss(DialogInterface dialog) {
        setFilterArrow(getResources().getDrawable(R.drawable.icon_down_back));
    }
    
    private void loadLottieAnimation(String path) {
        LottieLoader.loadLottie(this, path, new LottieLoader.LottieListener() {
            @Override
            public void onComposition(LottieComposition composition) {
                binding.bgAnimation.setComposition(composition);
            }
        });
    }

    private void resetClickEnabled() {
        // Clicks are re-enabled and the selection highlight is cleared by setting the selected
        // position to -1 and redrawing.
        isClickable = true;
        adapter.setSelectedPosition(-1);
        adapter.notifyDataSetChanged();
    }

    public void showError() {
        binding.pageRetry.show();
        binding.noneText.setVisibility(View.GONE);
        binding.contentList.setVisibility(View.GONE);
    }

    public void showGameList(GameList gameList, boolean local) {
        binding.pageRetry.hide();
        if (gameList == null || gameList.getList() == null || gameList.getList().isEmpty()) {
            // local is true only for the intent-extra list in onCreate, so an empty local list
            // triggers a network fetch. A network result arrives with local false, so an empty one
            // shows the empty view instead of fetching again.
            if (local) {
                viewModel.loadGameList(registrationId);
            } else {
                binding.noneText.setVisibility(View.VISIBLE);
                binding.contentList.setVisibility(View.GONE);
                binding.pageRetry.hide();
            }
            return;
        }
        // A missing title falls back to a fixed default title.
        binding.titleText.setText(TextUtils.isEmpty(gameList.getTitle()) ? "小狸学具乐园" : gameList.getTitle());
        currentGameList = gameList;
        binding.filterText.setVisibility(View.VISIBLE);
        binding.contentList.setVisibility(View.VISIBLE);
        binding.noneText.setVisibility(View.GONE);
        binding.pageRetry.hide();
        gradeValues = gameList.getGradeInfos();
        int position = gradeValues.indexOf(currentGrade);
        // A blank grade, or a grade with no games, skips loading, leaving the grid with whatever
        // the adapter already held.
        if (!TextCheckUtils.isBlank(currentGrade)) {
            ArrayList<GameInfo> gameLists = new ArrayList<>();
            List<GameInfo> fullGrade = gameList.getList().get(currentGrade);
            if (fullGrade != null && !fullGrade.isEmpty()) {
                loadGameList(fullGrade, gameLists, currentGrade, position);
                scrollToNewItems(fullGrade.get(0).isFirst(), fullGrade, 600L);
            }
        }
    }

    public String getSoundZipPath() {
        WebResData webResData = WebResourceManager.getInstance().getSoundAsset();
        if (webResData != null) {
            // The sound path is the sound asset folder plus the course-ware sound subfolder, or ""
            // when no sound asset is known.
            return webResData.getFolderPath() + FileUtils.kejianSoundDir;
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGameListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initialGameList = getIntent().getParcelableExtra("gameList");
        if (initialGameList != null) {
            // The grade from the extra is turned into the string key used by the grade map; for
            // example, 3 becomes "3".
            currentGrade = String.valueOf(initialGameList.getGrade());
        }
        // The view model must exist before initViews observes its LiveData.
        viewModel = new ViewModelProvider(this, ServiceFactory.createHomeViewModelFactory()).get(GameListViewModel.class);
        DataGatherManager.getInstance().reportCustomBiz(null, "3310");
        registerGameReceiver();
        context = this;
        // The preference is read before being set to false, so the first opening sees true here
        // while scrollToNewItems later reads false.
        firstOpen = SystemConfigPrefs.getInstance().getBoolean("is_first_open_game_list_activity", true);
        if (firstOpen) {
            SystemConfigPrefs.getInstance().putBoolean("is_first_open_game_list_activity", false);
        }
        initViews();
        // The registration ID must be set before showGameList, which may fetch the list with it.
        registrationId = JPushInterface.getRegistrationID(this);
        showGameList(initialGameList, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.refreshAllProgress();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DataGatherManager.getInstance().reportCustomBiz(null, "3310");
    }

    /**
     * A non-static inner class, so it can call resetClickEnabled on this activity.
     */
    public class WebGameReceiver extends BroadcastReceiver {
        public static final String UPLOAD_WEB = "com.web.game.upload.web";
        public static final String COURSE_WEB_ACTION = "com.web.game.gather";
        public static final String HIDE_LOADING = "com.web.game.hide.loading";
        public static final String UPDATE_NUM = "com.web.game.log.page";

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or blank action is ignored.
            if (intent == null || TextCheckUtils.isBlank(intent.getAction())) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case HIDE_LOADING:
                    // Sent when a launched game is shown, fails or closes, so the grid accepts
                    // taps again.
                    resetClickEnabled();
                    break;
                case COURSE_WEB_ACTION:
                    String subject = intent.getStringExtra("sub_type");
                    // The game position defaults to 0 when the extra is absent.
                    int index = intent.getIntExtra("position", 0);
                    DataGatherManager.getInstance().reportGameAction3232(null, subject, index, "error：index error");
                    break;
                case UPLOAD_WEB:
                    String key = intent.getStringExtra("id");
                    String value = intent.getStringExtra("str");
                    DataGatherManager.getInstance().reportJsonPayload(null, key, value);
                    break;
                case UPDATE_NUM:
                    // UPDATE_NUM reports the count and sub-type in "num" and "sub_type" together
                    // with the current gather data.
                    String count = intent.getStringExtra("num");
                    String subType = intent.getStringExtra("sub_type");
                    DataGatherManager.getInstance().reportGameBiz(GatherDataManager.getInstance().getGatherData(), count, subType);
            }
        }
    }
}
