/*
 * Hosts a full-screen web page whose address comes from the launching Intent, reusing the coin
 * page layout. createIntent packs a url and a type. readIntentParams turns type 2 into a coin
 * detail URL and type 4 into a parental supervision URL, both with the user token, device and
 * stored host name appended; any other type loads the given url unchanged. loadPage then runs the
 * same WebView flow: a 5-second timeout delivered by FullScreenHandler, error handling and retry,
 * all steered by the loadError flag. Back walks through WebView history before closing, and on
 * type 2 the coin description entry opens CoinDescriptionActivity.
 */
package com.zenvenia.live.ui.activity.coin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fendefen.student.app.mobile.R;

import app.log.Logger;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.binding.ActivityCoinBinding;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.GatherDataManager;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.ui.activity.BaseActivity;
import com.zenvenia.live.utils.NetworkUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.zenvenia.live.utils.AnalyticsUtils;

import java.lang.ref.WeakReference;

public class FullScreenWebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Receives the delayed timeout message from onPageStarted and hands it to onLoadTimeout.
     */
    private final Handler handler = new FullScreenHandler(this);

    private Context context;
    private ActivityCoinBinding binding;
    private WebView webView;
    /**
     * Cleared on each page start and by retryLoad, and set by the timeout and main-frame errors.
     * onPageFinished shows the content only while it is false.
     */
    boolean loadError = false;

    /**
     * Filled by readIntentParams before loadPage runs, then reused unchanged by retryLoad.
     */
    private String url = "";

    // 使用弱引用的Handler
    private static class FullScreenHandler extends Handler {
        private final WeakReference<FullScreenWebViewActivity> activityRef;

        FullScreenHandler(FullScreenWebViewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the timeout message is ignored.
            FullScreenWebViewActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onLoadTimeout(msg, msg.getData());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityCoinBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        context = this;

        // Must run before loadPage, which loads the url built here. It also sets the coin entry
        // visibility and the retry text for the page type.
        readIntentParams();

        loadPage();
        setListeners();
    }

    private void onLoadTimeout(Message msg, Bundle data) {
        // Code 0 is the 5-second timeout: loading stops, the loader hides, and the retry view
        // replaces the content.
        if (msg.what == 0) {
            // 页面加载超时
            webView.stopLoading();
            hideLoading2();

            loadError = true;
            binding.coinPageRetry.setVisibility(View.VISIBLE);
            binding.coinContentFl.setVisibility(View.INVISIBLE);
        }
    }

    private void dismissLoading() {
        hideLoading2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending timeout before the WebView is destroyed below.
        handler.removeCallbacksAndMessages(null);

        releaseWebView();

        finish();
    }

    private void releaseWebView() {
        // Only a present, VISIBLE WebView is torn down. When loadPage stopped at its network check
        // there is nothing to release.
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
            webView.destroyDrawingCache();
            webView.setVisibility(View.GONE);

            binding.coinContentFl.removeAllViews();

            // Destroyed after being detached and cleared, then nulled, which makes handleBackPress
            // fall back to finish.
            webView.destroy();
            webView = null;
        }
    }

    private void readIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing type reads as 1 and falls into the last branch, which loads the url extra
            // as given.
            int type = intent.getIntExtra("type", 1);
            String urlExtra = intent.getStringExtra("url");

            // The url extra is a prefix with no separator added. For a base B, type 2 gives B +
            // "coin?COOK=" + token + "&device=android&env=" + the stored last_host_name +
            // "&entrance=standard".
            if (type == 2) {
                //拼接url参数，金币明细
                url = urlExtra + "coin?COOK=" + UserInfo.getInstance().getToken() + "&device=android&env=" + SystemConfigPrefs.getInstance().getString("last_host_name", "") + "&entrance=standard";
                // Only the coin detail page shows the entry that leads to CoinDescriptionActivity.
                binding.descriptionCoinTv.setVisibility(View.VISIBLE);
                binding.descriptionCoinIv.setVisibility(View.VISIBLE);
            } else if (type == 4) {
                //拼接url参数，家长监管
                url = urlExtra + "parental-supervision?COOK=" + UserInfo.getInstance().getToken() + "&device=android&env=" + SystemConfigPrefs.getInstance().getString("last_host_name", "") + "&entrance=standard";
                // Parental supervision builds its URL the same way with its own path, hides the
                // coin entry and uses its own retry text.
                binding.descriptionCoinTv.setVisibility(View.GONE);
                binding.descriptionCoinIv.setVisibility(View.GONE);
                binding.coinPageRetry.setInfo(getString(R.string.parental_supervision_record_info));
            } else {
                binding.descriptionCoinTv.setVisibility(View.GONE);
                binding.descriptionCoinIv.setVisibility(View.GONE);
                url = urlExtra;
            }
            // Logs the raw url extra, not the composed url that carries the token.
            Logger.verbose("FullScreenWebViewActivity:  mType: " + type + " url: " + urlExtra);
        }
    }

    private void setListeners() {
        // All three views share onClick, which branches on the view id.
        binding.coinBackIv.setOnClickListener(this);
        binding.descriptionCoinTv.setOnClickListener(this);
        binding.descriptionCoinIv.setOnClickListener(this);
    }

    private void handleBackPress() {
        if (webView != null) {
            // Back steps through the WebView history first, so pages opened in-place are left one
            // at a time before the activity closes.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private void loadPage() {
        // Offline at start, only the network error views show. No WebView or retry listener is
        // created.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            //无网络
            binding.coinNetErrorIv.setVisibility(View.VISIBLE);
            binding.coinNetErrorTv.setVisibility(View.VISIBLE);
            return;
        }

        binding.coinNetErrorIv.setVisibility(View.GONE);
        binding.coinNetErrorTv.setVisibility(View.GONE);

        binding.coinPageRetry.setRetryClickListener(() -> retryLoad());

        // Added to coinContentFl, the frame the error paths hide and onPageFinished reveals.
        webView = new WebView(context);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        binding.coinContentFl.addView(webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置WebView属性，允许执行Js脚本
        webSettings.setDomStorageEnabled(true);//开启DOM storage
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Pages loaded from file URLs get no file or cross-origin access.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // With no cache, each load and retry fetches the page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);

        //设置webView
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Cancels the timeout. The content is shown only if no error was flagged since the
                // page started.
                handler.removeMessages(0);
                Logger.verbose("onPageFinished");
                dismissLoading();

                if (!loadError) {
                    binding.coinPageRetry.setVisibility(View.GONE);
                    binding.coinContentFl.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Every page start, including in-WebView navigations, resets the error flag and
                // arms a new 5-second timeout.
                loadError = false;

                //5s:页面加载超时
                handler.sendEmptyMessageDelayed(0, 5 * 1000);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures switch to the retry view; sub-resource errors are
                // ignored.
                if (!request.isForMainFrame()) {
                    return;
                }
                handler.removeMessages(0);
                Logger.verbose("onReceivedError1");
                loadError = true;
                binding.coinPageRetry.setVisibility(View.VISIBLE);
                binding.coinContentFl.setVisibility(View.INVISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // All navigations stay in this WebView, building the history that handleBackPress
                // walks.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                handler.removeMessages(0);
                Logger.verbose("onReceivedError2");
                loadError = true;
                binding.coinPageRetry.setVisibility(View.VISIBLE);
                binding.coinContentFl.setVisibility(View.INVISIBLE);
            }
        });

        //设置JavaScript的拦截
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void showLoading() {
                Logger.verbose("coin showLoading");
                runOnUiThread(this::showLoadingOnUi);
            }

            @JavascriptInterface
            public void hideLoading() {
                Logger.verbose("coin hideLoading");
                runOnUiThread(this::hideLoadingOnUi);
            }

            private void showLoadingOnUi() {
                showLoadingView();
            }

            private void hideLoadingOnUi() {
                dismissLoading();
            }
        }, "wst");

        webView.loadUrl(url);
        // The loader stays up until the page finishes, the timeout fires, or the page calls
        // wst.hideLoading.
        showLoading2();
    }

    private void retryLoad() {
        // Each retry tap is reported first, online or not.
        DataGatherManager.getInstance().reportPage3261(GatherDataManager.getInstance().getGatherData(), 5);

        loadError = false;
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoading2();
            binding.coinPageRetry.setVisibility(View.GONE);
            binding.coinNetErrorIv.setVisibility(View.GONE);
            binding.coinNetErrorTv.setVisibility(View.GONE);
            // Reloads the url from readIntentParams in the WebView made by loadPage.
            webView.loadUrl(url);
        } else {
            // Offline, the network error views replace the retry view.
            binding.coinPageRetry.setVisibility(View.GONE);
            binding.coinNetErrorIv.setVisibility(View.VISIBLE);
            binding.coinNetErrorTv.setVisibility(View.VISIBLE);
        }
    }

    private void showLoadingView() {
        showLoading2();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // Back goes through handleBackPress, while the coin description text and icon share one
        // branch.
        switch (v.getId()) {
            case R.id.coin_back_iv:
                handleBackPress();
                break;

            case R.id.description_coin_tv:
            case R.id.description_coin_iv:
                //跳转到金币说明页面
                AnalyticsUtils.onEvent(getContext(), "click_coinPage_coinDescription");
                // The click event is logged before the network check, so it is recorded even when
                // the page does not open. Offline, the no-network toast shows instead.
                if (NetworkUtils.isNetworkAvailable(FullScreenWebViewActivity.this)) {
                    Intent intent = new Intent(FullScreenWebViewActivity.this, CoinDescriptionActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showNoNetToast();
                }
                break;
        }
    }

    /**
     * Builds the launch Intent. The type decides how readIntentParams turns url into the page
     * address: 2 gives coin detail, 4 gives parental supervision, and any other value uses the url
     * as given.
     */
    public static Intent createIntent(Context context, String url, int type) {
        Intent intent = new Intent(context, FullScreenWebViewActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * Returns the activity itself, which onClick passes to AnalyticsUtils.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
