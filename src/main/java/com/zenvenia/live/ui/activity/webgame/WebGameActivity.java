/*
 * Runs a downloaded web game in an X5 WebView and reports its progress through app broadcasts.
 * onCreate builds the WebView first and only then reads the intent, since reading the intent
 * starts loadGameUrl, which needs both the WebView and gameInfo. Each load arms a timeout message
 * on ActivityHandler; the page's indexSuccess bridge call cancels it, the first timeout retries
 * once and the second gives up with a toast and finish. The page talks back through the "wst"
 * bridge to log, play sounds, close, and reveal itself on egretstart.
 */
package com.zenvenia.live.ui.activity.webgame;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.bean.GameInfo;
import com.zenvenia.live.binding.ActivityWebGameBinding;
import com.zenvenia.live.player.SoundPlayer;
import com.zenvenia.live.ui.activity.BaseActivity;
import com.zenvenia.live.utils.FileUtils;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.ixnobex.baselibrary.utils.TextCheckUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.log.Logger;

import java.lang.ref.WeakReference;

public class WebGameActivity extends BaseActivity {

    /**
     * Holds the activity weakly so a queued timeout message does not keep a finished activity
     * alive; messages are ignored once it is collected.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<WebGameActivity> activityRef;

        ActivityHandler(WebGameActivity context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }
            WebGameActivity activity = activityRef.get();
            Bundle data = msg.getData();
            // Only what 0 is handled: the load timeout posted by loadGameUrl.
            if (msg.what == 0) {
                String gamePath = data.getString("gamePath");
                // loadAttempts counts timeouts already handled: at 0 the same path is loaded
                // again, which arms a fresh timeout; from 1 on the game is abandoned. Example:
                // with a 10 s timeout, a page that never calls indexSuccess is retried at 10 s and
                // closed at 20 s.
                if (activity.loadAttempts == 0) {
                    Logger.verbose("webGame 加载失败 " + gamePath);
                    activity.loadGameUrl(gamePath);
                } else {
                    // Ends the loading state, then reports the failure with the game's sub type
                    // and position before closing.
                    Intent indexPathIntent = new Intent();
                    indexPathIntent.setAction("com.web.game.hide.loading");
                    activity.sendBroadcast(indexPathIntent);
                    Intent gameIntent = new Intent();
                    gameIntent.putExtra("sub_type", activity.gameInfo.getSubType());
                    gameIntent.putExtra("position", activity.position);
                    gameIntent.setAction("com.web.game.gather");
                    activity.sendBroadcast(gameIntent);
                    ToastUtils.showToastWithDuration(ResourceUtils.getString(R.string.game_index_error), Toast.LENGTH_SHORT);
                    activity.finish();
                    Logger.verbose("webGame 加载失败 " + gamePath);
                }
                // Incremented after the branch so the check above sees the count from before this
                // timeout.
                activity.loadAttempts++;
            }
        }
    }

    /**
     * Number of load timeouts handled so far; reset in onCreate.
     */
    private int loadAttempts = 0; // 加载次数
    private WebView webView;
    /**
     * Carries the what 0 load timeout; removed by indexSuccess and cleared entirely in onDestroy.
     */
    private final Handler handler = new ActivityHandler(this);
    private Context context;
    // 游戏信息
    private GameInfo gameInfo;
    /**
     * Echoed back in the gather broadcast when loading fails; 0 when the intent has none.
     */
    private int position = 0;

    private SoundPlayer gamePlayer;
    /**
     * Prefix for sound files: playEnderAudio appends the requested name directly, so it must
     * already end with a path separator.
     */
    private String soundZipPath = "";
    private ActivityWebGameBinding binding;

    // -------------------默认------------------//
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            gameInfo = intent.getParcelableExtra("gameInfo");
            String indexPath = intent.getStringExtra("url");
            position = intent.getIntExtra("position", 0);
            soundZipPath = intent.getStringExtra("soundZipPath");
            // With a missing or empty url nothing loads and no timeout is armed, so the game area
            // stays invisible.
            if (!TextUtils.isEmpty(indexPath)) {
                loadGameUrl(indexPath);
            }
        }
    }

    private String getWebViewStatus() {
        String note;
        if (webView != null) {
            // 检查当前使用的 WebView 类型
            if (webView.getX5WebViewExtension() != null) {
                note = "X5WebView加载成功";
            } else {
                note = "X5WebView加载失败";
            }
        } else {
            note = "WebView为空";
        }
        return note;
    }

    private void releaseWebView() {
        // Teardown runs only while the WebView is visible: it detaches the view, disables scripts,
        // clears state, loads a blank page, destroys it and drops the field so later calls skip
        // it.
        if (webView != null && webView.getVisibility() == View.VISIBLE) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.stopLoading();
            webView.clearFormData();
            webView.clearMatches();
            webView.clearSslPreferences();
            webView.clearDisappearingChildren();
            webView.clearHistory();
            webView.clearAnimation();
            webView.clearView();
            webView.loadUrl("about:blank");
            webView.clearCache(true);
            webView.freeMemory();
            webView.removeAllViews();
            webView.destroy();
            webView.destroyDrawingCache();
            webView.setVisibility(View.GONE);
            webView = null;
            binding.gameParentFl.removeAllViews();
        }
    }

    private void initViews() {
        binding.gameBackBtn.setOnClickListener(this::onCloseClick);
        // Kept invisible until the page's egretstart callback shows it.
        binding.gameParentFl.setVisibility(View.INVISIBLE);
        initWebView();
    }

    private void initWebView() {
        webView = new WebView(context);
        binding.gameParentFl.addView(webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Pages from file URLs may read other file URLs, while universal cross-origin access from
        // them stays off.
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes each load go to the source instead of the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

            // Every navigation is loaded in this same WebView and reported as handled, so links
            // never leave the activity.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }
        });
        // Exposed to page scripts as window.wst. Bridge methods are called off the main thread, so
        // each posts its work with runOnUiThread before touching views, the player or broadcasts.
        webView.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void buriedLog(String id, String data) {
                // 数据上报API入口
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Forwards the page's event id and payload on the same upload action
                        // loadGameUrl uses for its 3242 report.
                        Intent intent = new Intent();
                        intent.putExtra("id", id);
                        intent.putExtra("str", data);
                        intent.setAction("com.web.game.upload.web");
                        sendBroadcast(intent);
                    }
                });
            }

            @JavascriptInterface
            public void marklog(String data) {
            }

            @JavascriptInterface
            public void playEnderAudio(String fileName, boolean islower) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String soundPath = "";
                        // The file is looked up as soundZipPath plus the given name; a missing
                        // file leaves soundPath empty and nothing plays.
                        if (FileUtils.isPathExists(soundZipPath + fileName)) {
                            soundPath = soundZipPath + fileName;
                        }
                        if (!TextCheckUtils.isBlank(soundPath) &&
                                FileUtils.isPathExists(soundPath) &&
                                gamePlayer != null) {
                            gamePlayer.playMusic(soundPath, islower); // 播放音效
                        }
                    }
                });
            }

            @JavascriptInterface
            public void closeWebView(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.verbose("webGame closeWebView " + data);
                        // A page-requested close is treated as a failure and shows the same error
                        // toast as the second timeout.
                        ToastUtils.showToastWithDuration(ResourceUtils.getString(R.string.game_index_error), Toast.LENGTH_SHORT);
                        finish();
                    }
                });
            }

            @JavascriptInterface
            public void indexSuccess(String data) {
                // 索引加载完成回调
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.verbose("webGame indexSuccess");
                        // Cancels the pending load timeout, so neither the retry nor the failure
                        // path runs.
                        handler.removeMessages(0);
                    }
                });
            }


            @JavascriptInterface
            public void egretstart() {
                // 游戏渲染回调
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first render reveals the game and back button, ends the loading
                        // state, and logs page event 3312, paired with 3313 sent from onDestroy.
                        binding.gameBackBtn.setVisibility(View.VISIBLE);
                        binding.gameParentFl.setVisibility(View.VISIBLE);
                        Intent indexPathIntent = new Intent();
                        indexPathIntent.setAction("com.web.game.hide.loading");
                        sendBroadcast(indexPathIntent);
                        sendLogPage("3312", gameInfo.getSubType());
                        Logger.verbose("webGame egretstart");
                    }
                });
            }
        }, "wst");
    }

    // 关闭游戏
    private void onCloseClick(View view) {
        finish();
    }

    private void loadGameUrl(String gamePath) {
        Logger.verbose("webGame 加载URL " + gamePath);
        Intent intent = new Intent();
        intent.putExtra("id", "3242");
        // Reported before loading begins, with the sub type and which WebView kernel is active.
        intent.putExtra("str", "{sub_type=" + gameInfo.getSubType() + ", note=" + getWebViewStatus() + "}");
        intent.setAction("com.web.game.upload.web");
        sendBroadcast(intent);
        webView.loadUrl(gamePath);
        Message message = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("gamePath", gamePath);
        message.what = 0;
        message.setData(bundle);
        // animationDlTimeout is taken in seconds; for example 15 gives a 15000 ms timeout.
        handler.sendMessageDelayed(message, LiveApp.sInstance.animationDlTimeout*1000);
    }

    private void releaseGamePlayer() {
        if (gamePlayer != null) {
            gamePlayer.releaseAll();
        }
    }

    public void sendLogPage(String num, String subType) {
        Intent intent = new Intent();
        intent.putExtra("num", num);
        intent.putExtra("sub_type", subType);
        intent.setAction("com.web.game.log.page");
        sendBroadcast(intent);
    }

    // ---------activity 生命周期-------------------//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebGameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Must be set before initViews, since initWebView builds the WebView from it.
        context = this;
        loadAttempts = 0;
        // Created here so onStop and onRestart, which call it without a null check, have a player.
        gamePlayer = new SoundPlayer();
        initViews();
        // Runs after initViews because loading the url needs the WebView built there.
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing messages first stops a pending timeout from retrying or finishing after
        // teardown.
        handler.removeCallbacksAndMessages(null);
        releaseGamePlayer();
        releaseWebView();
        // gameInfo may be null if the intent lacked it, in which case an empty sub type is sent.
        sendLogPage("3313", gameInfo != null ? gameInfo.getSubType() : "");
        // The game list takes taps again once the game is closed.
        sendBroadcast(new Intent("com.web.game.hide.loading"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The wake lock is held only while the activity is in the foreground; onResume acquires it
        // again.
        releaseWakeLock();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        gamePlayer.resumeMusic();
    }

    @Override
    public void onResume() {
        super.onResume();
        acquireWakeLock();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sound pauses whenever the screen is hidden and resumes in onRestart when it returns.
        gamePlayer.pauseMusic();
    }
}
