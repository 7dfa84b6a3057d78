/*
 * Game list whose rows each combine a WebGameItem download control, the game name, a new-version
 * dot and a Lottie loading animation for the selected row. At bind time a row's download state
 * comes from two sources: the DownloadManager task keyed by the game's zipUrl, and the saved
 * GameInfo that GameResourceManager holds for the game's folder. Download callbacks find their row
 * through the webGameItems map. On start, error or finish they call notifyDataSetChanged, so every
 * row re-derives its state from those two sources. A game can be entered only when it has no
 * download task and its saved zipUrl matches the listed one.
 */
package com.zenvenia.live.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.net.download.DownloadManager;
import app.net.download.DownloadListener;
import app.net.download.DownloadTask;
import app.net.model.DownloadProgress;

import fendefen.student.app.mobile.R;

import com.airbnb.lottie.LottieAnimationView;
import com.zenvenia.live.LiveApp;
import com.zenvenia.live.bean.GameInfo;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.GameResourceManager;
import com.zenvenia.live.manager.WebResourceManager;
import com.zenvenia.live.utils.AnalyticsUtils;
import com.zenvenia.live.utils.LottieLoader;
import com.zenvenia.live.utils.NetworkUtils;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.zenvenia.live.widget.WebGameItem;

import java.io.File;
import java.util.HashMap;

public class GameListAdapter extends BaseRecyclerAdapter<GameInfo> {

    private GameResourceManager manager;

    private OnGameEnterListener listener;

    private Context context;

    /**
     * Row whose loading animation is shown. -1 means none. Entering a game sets it, and so does
     * setSelectedPosition.
     */
    private int selectedPosition = -1;

    /**
     * Records which animation view startLoading set up for each holder, so stopLoading can cancel
     * it and remove its update listeners when the holder is rebound for an unselected row.
     */
    private final HashMap<RecyclerView.ViewHolder, LottieAnimationView> animationByHolder = new HashMap<>();

    /**
     * Maps zipUrl to the row view last bound for it. Download callbacks only know their key and
     * use this to find the row. A rebound view's previous entry is removed before its new one is added.
     */
    private HashMap<String, WebGameItem> webGameItems;

    public GameListAdapter(Context context, OnGameEnterListener listener) {
        this.context = context;
        this.listener = listener;
        manager = GameResourceManager.getInstance();
        webGameItems = new HashMap<>();
    }

    @Override
    public void bindItem(ItemViewHolder holder, final int pos) {
        final WebGameItem webGameItem = holder.getView(R.id.item_game_web_game_item);
        TextView nameTv = holder.getView(R.id.item_game_name_tv);
        TextView nameDotIv = holder.getView(R.id.item_game_name_dot_iv);
        RelativeLayout itemContentRl = holder.getView(R.id.item_game_content_rl);
        LottieAnimationView loadingIv = holder.getView(R.id.game_loading_iv);
        final GameInfo gameInfo = items.get(pos);

        webGameItems.values().remove(webGameItem);
        webGameItems.put(gameInfo.getZipUrl(), webGameItem);
        // Holders are recycled, so a row that is not selected must have its animation stopped and
        // hidden explicitly.
        if (selectedPosition == pos) {
            startLoading(holder, loadingIv);
        } else {
            stopLoading(holder, loadingIv);
        }

        final String zipUrl = gameInfo.getZipUrl();
        final String name = gameInfo.getName();
        final String folder = gameInfo.getFolder();

        nameTv.setText(name);
        webGameItem.setImageUrl(gameInfo.getImgUrl());

        // With an empty zipUrl, no download state is applied, and the control keeps whatever state
        // it had before.
        if(!TextUtils.isEmpty(zipUrl)) {
            if (DownloadManager.getInstance().hasTask(zipUrl)) {
                int status = DownloadManager.getInstance().getTask(zipUrl).progress.status;
                // A task with status 1 or 2 counts as a download in progress. The progress
                // fraction is scaled to a percentage, so 0.37 becomes 37.
                if (status == 1 || status == 2) {
                    webGameItem.showDownloading();
                    DownloadTask task = DownloadManager.getInstance().getTask(zipUrl);
                    if(task != null) {
                        webGameItem.setDownloadProgress((int) (task.progress.fraction * 100));
                        // Listeners are keyed, so a callback is registered only when none exists
                        // under this zipUrl. Rebinding the row many times therefore does not pile
                        // up duplicate callbacks.
                        if(task.listeners.isEmpty()) {
                            task.register(new GameDownloadCallback(zipUrl, gameInfo));
                        } else {
                            if (!task.listeners.containsKey(zipUrl)) {
                                task.register(new GameDownloadCallback(zipUrl, gameInfo));
                            }
                        }
                    }
                } else {
                    // A task in any other status is discarded, and the row then gets the same
                    // saved-state check as a game with no task.
                    DownloadManager.getInstance().removeTask(zipUrl);
                    GameInfo info = manager.getGameInfo(folder);
                    if (info == null) {
                        webGameItem.bindPosition(1);
                    } else {
                        if (info.getZipUrl().equals(zipUrl)) {
                            webGameItem.resetState();
                        } else {
                            webGameItem.bindPosition(2);
                        }
                    }
                }
            } else {
                // No saved info gives bindPosition(1). A saved zipUrl that matches the listed one
                // gives resetState. A different saved zipUrl gives bindPosition(2). The download
                // click handler reports type 1 as "download" and type 2 as "update".
                GameInfo info = manager.getGameInfo(folder);
                if (info == null) {
                    webGameItem.bindPosition(1);
                } else {
                    if (info.getZipUrl().equals(zipUrl)) {
                        webGameItem.resetState();
                    } else {
                        webGameItem.bindPosition(2);
                    }
                }
            }
        }

        // The dot stays visible until GameResourceManager records this game's version as saved for
        // its folder.
        if(GameResourceManager.getInstance().isVersionSaved(folder, gameInfo.getVersion())){
            nameDotIv.setVisibility(View.GONE);
        }else{
            nameDotIv.setVisibility(View.VISIBLE);
        }

        webGameItem.setOnClickDownloadListener(new WebGameItem.OnDownloadClickListener() {
            @Override
            public void onDownloadClick(int type) {
                if(1 == type) {
                    AnalyticsUtils.onEventWithLabel(LiveApp.sInstance, "click_gameListPage_" + gameInfo.getSubType(), "download");
                    // Reports a 1-based position, so the first row is sent as 1.
                    DataGatherManager.getInstance().reportGameAction3232(null, gameInfo.getSubType(), pos + 1, "download");
                } else if(2 == type) {
                    AnalyticsUtils.onEventWithLabel(LiveApp.sInstance, "click_gameListPage_" + gameInfo.getSubType(), "update");
                    DataGatherManager.getInstance().reportGameAction3232(null, gameInfo.getSubType(), pos + 1, "update");
                }
                if(NetworkUtils.isNetworkAvailable(LiveApp.sInstance)) {
                    // Each tap starts the download with a new callback keyed by zipUrl.
                    WebResourceManager.getInstance().downloadGame(gameInfo, new GameDownloadCallback(zipUrl, gameInfo));
                } else {
                    ToastUtils.showNoNetToast();
                }
            }
        });

        itemContentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.onEventWithLabel(LiveApp.sInstance, "click_gameListPage_" + gameInfo.getSubType(), "enter");
                // Entering is ignored while any download task for this zipUrl exists, or when the
                // saved game is a different zip.
                if (!DownloadManager.getInstance().hasTask(zipUrl)) {
                    GameInfo info = manager.getGameInfo(folder);
                    if (info != null && info.getZipUrl().equals(zipUrl)) {
                        if (listener != null) {
                            // Only sets the field and does not rebind, so this row's loading
                            // animation appears the next time it is bound.
                            selectedPosition = pos;
                            listener.onGameEntered(pos+1, gameInfo);
                        }
                    }
                }
            }
        });
    }

    private void startLoading(RecyclerView.ViewHolder holder, LottieAnimationView loadingIv) {
        loadingIv.setVisibility(View.VISIBLE);
        LottieAnimationView loadingV = holder.itemView.findViewById(R.id.game_loading_iv);
        // A running animation is cancelled before the frame range and composition are reset, so
        // the animation restarts from frame 0.
        if (loadingV.isAnimating()) {
            loadingV.cancelAnimation();
        }
        loadingV.setImageAssetsFolder("lottie/game/");
        // Frames 0 to 16 play first. The composition is loaded asynchronously, and the animation
        // view gets it whenever loading finishes.
        loadingV.setMinAndMaxFrame(0, 16);
        loadingV.loop(true);
        LottieLoader.loadLottie(context, "lottie/game/gameLoading.json", lottieComposition -> {
            loadingV.setComposition(lottieComposition);
        });
        // once the intro frames have played, switch to the looping frame range
        loadingV.addAnimatorUpdateListener((ValueAnimator animation) -> {
            if(animation.getAnimatedFraction() == 1) {
                loadingV.setMinAndMaxFrame(17, 40);
            }
        });
        animationByHolder.put(holder, loadingV);
    }

    private void stopLoading(RecyclerView.ViewHolder holder, LottieAnimationView loadingIv) {
        loadingIv.setVisibility(View.GONE);
        // Only holders recorded by startLoading have an animation to cancel. Any other holder just
        // has its view hidden.
        LottieAnimationView loadingV = animationByHolder.get(holder);
        if (loadingV != null) {
            if (loadingV.isAnimating()) {
                loadingV.cancelAnimation();
            }
            loadingV.removeAllUpdateListeners();
            animationByHolder.remove(holder);
        }
    }

    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
    }

    public void refreshAllProgress() {
        // Calls refresh on every task known to DownloadManager, passing each task's own url.
        for (DownloadTask task : DownloadManager.getInstance().getTasks().values()) {
            task.refresh(task.progress.url);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_game_list;
    }

    /**
     * Updates rows from download events. The key given to super is the game's zipUrl, and that key
     * is also how bindItem avoids registering a second callback.
     */
    private class GameDownloadCallback extends DownloadListener {

        GameDownloadCallback(Object key, GameInfo gameInfo) {
            super(key);
        }

        @Override
        public void onProgress(DownloadProgress info) {
            if(webGameItems != null && !webGameItems.isEmpty()) {
                // Looks up the row bound for this download under the callback's tag as a string.
                // If the row was rebound to another game, the progress is dropped.
                WebGameItem webGameItem = webGameItems.get(String.valueOf(tag));
                if(webGameItem != null && info != null) {
                    webGameItem.setDownloadProgress((int) (info.fraction * 100));
                }
            }
        }

        @Override
        public void onError(DownloadProgress info) {
            ToastUtils.showToastWithDuration(ResourceUtils.getString(R.string.game_download_error), Toast.LENGTH_SHORT);
            // Removing the task lets the next bind fall through to the saved-state check, so the
            // row shows download or update again.
            DownloadManager.getInstance().removeTask(info.url);
            notifyDataSetChanged();
        }

        @Override
        public void onStart(DownloadProgress info) {
            // A full rebind lets the row pick up the newly started task.
            notifyDataSetChanged();
        }

        @Override
        public void onFinish(File file, DownloadProgress info) {
            // The task is removed before rebinding, so the row then reflects the saved GameInfo
            // instead of a download.
            DownloadManager.getInstance().removeTask(info.url);
            notifyDataSetChanged();
        }
    }

    public interface OnGameEnterListener {

        /**
         * pos is 1-based, because the adapter passes its row index plus 1.
         */
        void onGameEntered(int pos, GameInfo gameInfo);
    }
}
