/*
 * Shows a web page whose title, URL, fallback local file and padding flag come from intent extras
 * built by `createIntentWithPadding`. `onCreate` inflates the binding, reads and normalises the
 * extras, then configures and loads the `WebView`. If the main page fails to load, the page is
 * replaced by `localFile`. When the title matches the privacy-policy string and user info is
 * stored, a withdraw button is shown. Its dialog clears the stored consent and user info, then
 * restarts the app at the splash screen.
 */
package com.zenvenia.live.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.log.Logger;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.ActivityPrivacyPolicyBinding;
import com.zenvenia.live.cache.ConfigPrefs;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.ui.activity.splash.NewSplashActivity;
import com.zenvenia.live.utils.ActivityNavigator;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.widget.dialog.CommonDialog;
import com.zenvenia.live.widget.dialog.DialogButtonListener;

/**
 * 加载网页
 */
public class LiMiWebViewActivity extends BaseActivity {
    private ActivityPrivacyPolicyBinding binding;
    private String title = "";
    private String url = "";
    private String localFile = "";
    private boolean isSetPadding = false;
    /**
     * Resolved once, when the activity object is created. It is applied to the left and right
     * edges only when `isSetPadding` is true.
     */
    private int padding = (int) ResourceUtils.getDimension(R.dimen.x26);
    private Dialog dialog;

    /**
     * Same as `createIntentWithPadding` with padding turned off.
     */
    public static Intent createIntent(Context context, String title, String url, String localFile) {
        return createIntentWithPadding(context, title, url, localFile, false);
    }

    public static Intent createIntentWithPadding(Context context, String title, String url, String localFile, boolean isSetPadding) {
        Intent intent = new Intent(context, LiMiWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("localFile", localFile);
        intent.putExtra("isSetPadding", isSetPadding);
        return intent;
    }

    private void releaseWebView() {
        // The visibility check doubles as a released flag. The block ends by setting the view to
        // `GONE`, so a second call does nothing.
        if (null != binding && binding.webView.getVisibility() == View.VISIBLE) {
            ViewGroup parent = (ViewGroup) binding.webView.getParent();
            if (null != parent) {
                // Detaches the `WebView`, and any siblings, from the view tree before it is
                // destroyed.
                parent.removeAllViews();
            }
            binding.webView.stopLoading();
            binding.webView.getSettings().setJavaScriptEnabled(false);
            binding.webView.clearFormData();
            binding.webView.clearMatches();
            binding.webView.clearSslPreferences();
            binding.webView.clearDisappearingChildren();
            binding.webView.clearHistory();
            binding.webView.clearAnimation();
            // 加载一个空白页
            binding.webView.loadUrl("about:blank");
            // 删除缓存
            binding.webView.clearCache(true);
            binding.webView.freeMemory();
            binding.webView.removeAllViews();
            binding.webView.destroy();
            binding.webView.destroyDrawingCache();
            binding.webView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // `initData` writes to `binding`, so it must run after inflation. `setupWebView` must run
        // after `initData` because it reads `url`, `title` and `isSetPadding`.
        super.onCreate(savedInstanceState);
        binding = ActivityPrivacyPolicyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initData();
        setupWebView();
    }

    @Override
    protected void onDestroy() {
        // Runs last, so the `WebView` is torn down after the superclass's own cleanup.
        super.onDestroy();
        releaseWebView();
    }

    /**
     * A missing intent leaves the field defaults in place. Null extras are turned into empty
     * strings so that the later `equals` and `loadUrl` calls always get non-null values.
     */
    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            title = intent.getStringExtra("title");
            url = intent.getStringExtra("url");
            localFile = intent.getStringExtra("localFile");
            isSetPadding = intent.getBooleanExtra("isSetPadding", false);
        }

        if (TextUtils.isEmpty(title)) {
            title = "";
        }

        if (TextUtils.isEmpty(url)) {
            url = "";
        }

        if (TextUtils.isEmpty(localFile)) {
            localFile = "";
        }

        // Compares against the localized string, so this works only when the caller passed that
        // exact string as the title. For any other title, the withdraw button keeps its layout
        // visibility.
        if (getString(R.string.privacy_policy).equals(title)) {
            String userInfo = ConfigPrefs.getInstance().getString("user_info", null);
            if (TextUtils.isEmpty(userInfo)) {
                binding.tvWithdraw.setVisibility(View.GONE);
            } else {
                binding.tvWithdraw.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupWebView() {
        if (isSetPadding) {
            binding.viewContent.setPadding(padding, 0, padding, 0);
        }

        binding.ivBack.setOnClickListener(v -> onBackClick(v));
        binding.tvWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecallDialog(ResourceUtils.getString(R.string.recall_hint));
            }
        });

        binding.tvTitle.setText(title);
        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextZoom(100);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        binding.webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        binding.webView.setBackgroundColor(Color.TRANSPARENT);
        binding.webView.setVerticalScrollBarEnabled(false);
        // The page load starts here, before the zoom and viewport settings below are applied.
        binding.webView.loadUrl(url);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 设置支持缩放
        webSettings.setSupportZoom(true);
        // 添加一个对页面进行缩放的手势操作的控件
        webSettings.setBuiltInZoomControls(true);
        // 隐藏缩放控件
        webSettings.setDisplayZoomControls(false);
        binding.webView.setInitialScale(100);

        binding.webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        binding.webView.setBackgroundColor(Color.TRANSPARENT);
        binding.webView.setVerticalScrollBarEnabled(false);

        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This older callback has no frame information, so any error triggers the
                // fallback. Comparing with `failingUrl` stops a loop when loading `localFile`
                // itself fails.
                if (!TextUtils.isEmpty(localFile) && !localFile.equals(failingUrl)) {
                    binding.webView.loadUrl(localFile);
                }
                Logger.verbose("onReceivedError2");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures switch to `localFile`, so a failed image or script does
                // not replace the page. The URL check stops the fallback from reloading itself.
                if (!TextUtils.isEmpty(localFile) && request.isForMainFrame()
                        && !localFile.equals(request.getUrl().toString())) {
                    binding.webView.loadUrl(localFile);
                }
                Logger.verbose("onReceivedError1");
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // HTTP error statuses, such as 404, get the same main-frame fallback as network
                // errors.
                if (!TextUtils.isEmpty(localFile) && request.isForMainFrame()
                        && !localFile.equals(request.getUrl().toString())) {
                    binding.webView.loadUrl(localFile);
                }
                Logger.verbose("onReceivedHttpError");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.verbose("onPageFinished");
            }
        });
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * The negative button carries the confirm-withdraw label, and the positive button cancels.
     */
    private void showRecallDialog(String contentString) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(contentString);
        builder.setNegativeText(ResourceUtils.getString(R.string.confirm_recall));
        builder.setPositiveText(ResourceUtils.getString(R.string.cancel));
        builder.setButtonsHidden(false);
        builder.setListener(new DialogButtonListener() {
            @Override
            public void onNegativeClick() {
                // `dialog` is assigned after this listener is built. It is non-null here because
                // clicks can only happen after `show`.
                dialog.dismiss();
                // Clears the consent flag and user info before navigating, so the splash screen
                // starts from a signed-out, not-yet-agreed state.
                SystemConfigPrefs.getInstance().putBoolean("is_agree_privacy_child_protocol", false);
                ConfigPrefs.getInstance().putString("user_info", null);
                ActivityNavigator.startActivityAndFinish(LiMiWebViewActivity.this, NewSplashActivity.class);
            }

            @Override
            public void onPositiveClick() {
                dialog.dismiss();
            }
        });
        dialog = builder.create();

        // Skips showing while the activity is finishing, because a dialog cannot attach to a
        // window that is going away.
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
