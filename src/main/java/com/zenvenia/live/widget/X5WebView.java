/*
 * Extends the platform WebView with JavaScript, DOM storage, wide-viewport and no-cache settings,
 * keeps every navigation inside itself, and answers JavaScript dialogs without UI. Both
 * constructors install the same two clients and settings. A resource request is served from a
 * local file named after the URL's last path segment when one exists, first under picPath, then in
 * the web JS cache directory; otherwise it goes to the network. Main-frame load failures and SSL
 * errors replace the page with about:blank, and page start and finish are reported to an optional
 * listener.
 */
package com.zenvenia.live.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.log.Logger;

import com.zenvenia.live.utils.FileUtils;
import com.ixnobex.baselibrary.utils.TextCheckUtils;
import com.ixnobex.baselibrary.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class X5WebView extends WebView{
    private String picPath;
    /**
     * Shared across requests: the API 21 picPath branch adds a CORS header, and every later
     * response built from this map, including JS cache responses, carries it too.
     */
    Map<String, String> extraHeaders = new HashMap();
    private WebViewClient webViewClient = new WebViewClient(){

        @Override
        public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
            super.doUpdateVisitedHistory(webView, url, isReload);
            Logger.error("url====doUpdateVisitedHistory=="+url);
        }

        // Loads every URL in this view and returns true, so no link is handed to another app.
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Reports the view's current URL rather than the callback's url argument.
            if (listener != null){
                listener.onPageFinished(webView.getUrl());
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            if (listener != null){
                listener.onPageStarted(webView.getUrl());
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Lookup uses only the last path segment, so a URL ending in /b/pic.png maps to
            // picPath + "pic.png", and equal names in different remote folders share one local
            // file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // For image URLs this block only logs; whether to serve a local file is decided
                // below for any URL.
                if (!TextCheckUtils.isBlank(request.getUrl().toString()) && (request.getUrl().toString().contains(".png") || request.getUrl().toString().contains(".jpg") || request.getUrl().toString().contains(".jpeg"))) {
                    Logger.error("markLog-img_name:"+StringUtils.getLastPathSegment(request.getUrl().toString())+" 是否存在："+FileUtils.isPathExists(picPath+StringUtils.getLastPathSegment(request.getUrl().toString()))+"  路径："+request.getUrl().toString());
                    FileUtils.isPathExists(picPath + StringUtils.getLastPathSegment(request.getUrl().toString()));
                }
                // Any URL, not only images, is answered from picPath when its last segment names
                // an existing file, with a MIME type from the extension and status 200.
                if (!TextCheckUtils.isBlank(StringUtils.getLastPathSegment(request.getUrl().toString())) && FileUtils.isPathExists(picPath + StringUtils.getLastPathSegment(request.getUrl().toString()))) {
                    extraHeaders.put("Access-Control-Allow-Origin", "*");
                    return new WebResourceResponse(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(request.getUrl().toString())), "UTF-8", 200, "ok", extraHeaders, com.ixnobex.baselibrary.utils.FileUtils.openInputStream(picPath + StringUtils.getLastPathSegment(request.getUrl().toString())));
                }
                // Second choice is the web JS cache directory, answered with whatever headers the
                // shared map holds.
                if (!TextCheckUtils.isBlank(StringUtils.getLastPathSegment(request.getUrl().toString())) && FileUtils.isPathExists(com.zenvenia.live.utils.FileUtils.qaCacheDir + com.zenvenia.live.utils.FileUtils.webJsDir+ StringUtils.getLastPathSegment(request.getUrl().toString()))){
                    return new WebResourceResponse(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(request.getUrl().toString())), "UTF-8", 200, "ok", extraHeaders, com.ixnobex.baselibrary.utils.FileUtils.openInputStream(com.zenvenia.live.utils.FileUtils.qaCacheDir + com.zenvenia.live.utils.FileUtils.webJsDir + StringUtils.getLastPathSegment(request.getUrl().toString())));
                }

            }
            // The default implementation delegates to the String overload below, which repeats
            // both lookups before returning its own default of null, leaving the request to the
            // network.
            return super.shouldInterceptRequest(view, request);
        }

        // Used on platform versions older than API 21 and reached from the overload above; it
        // keeps the same lookup order, but its responses carry no status or headers.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (!TextCheckUtils.isBlank(url) && (url.contains(".png") || url.contains(".jpg") || url.contains(".jpeg"))){
                Logger.error("markLog-img_name:"+StringUtils.getLastPathSegment(url)+" 是否存在："+FileUtils.isPathExists(picPath+StringUtils.getLastPathSegment(url))+" 路径："+url);
                FileUtils.isPathExists(picPath + StringUtils.getLastPathSegment(url));
            }
            if (!TextCheckUtils.isBlank(StringUtils.getLastPathSegment(url)) && FileUtils.isPathExists(picPath+StringUtils.getLastPathSegment(url))){
                return new WebResourceResponse(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)), "UTF-8", com.ixnobex.baselibrary.utils.FileUtils.openInputStream(picPath+StringUtils.getLastPathSegment(url)));
            }
            if (!TextCheckUtils.isBlank(StringUtils.getLastPathSegment(url)) && FileUtils.isPathExists(com.zenvenia.live.utils.FileUtils.qaCacheDir + com.zenvenia.live.utils.FileUtils.webJsDir+ StringUtils.getLastPathSegment(url))){
                return new WebResourceResponse(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)), "UTF-8", com.ixnobex.baselibrary.utils.FileUtils.openInputStream(com.zenvenia.live.utils.FileUtils.qaCacheDir + com.zenvenia.live.utils.FileUtils.webJsDir + StringUtils.getLastPathSegment(url)));
            }

            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            Logger.error("url====onReceivedError=="+webResourceError.toString());
            // Only main-frame failures blank the page; failed sub-resources are just logged.
            if (webResourceRequest.isForMainFrame()) {
                loadUrl("about:blank");
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // This older overload has no frame information, so every reported error blanks the
            // page.
            super.onReceivedError(webView, errorCode, description, failingUrl);
            Logger.error("url====onReceivedError=="+description+";" +failingUrl);
            loadUrl("about:blank");
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // The default implementation cancels the load, and the page is then replaced with
            // about:blank.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            Logger.error("url====onReceivedSslError=="+sslError.toString());
            loadUrl("about:blank");
        }
    };
    OnPageFinishListener listener;
    private WebChromeClient chromeClient = new WebChromeClient(){

        @Override
        public Bitmap getDefaultVideoPoster() {
            return super.getDefaultVideoPoster();
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }

        @Override
        public View getVideoLoadingProgressView() {
            return super.getVideoLoadingProgressView();
        }

        @Override
        public void onHideCustomView() {
        }

        // Returning true marks each dialog as handled so no platform dialog shows: alert is
        // confirmed at once, confirm resolves as cancelled (false) and prompt as cancelled (null).
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            result.cancel();
            return true;
        }
    };

    /**
     * Constructor used when inflating from XML.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(webViewClient);
        setWebChromeClient(chromeClient);
        initSettings();
        setClickable(true);
    }

    public void setQid(String id){
    }

    private void initSettings() {
        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAllowFileAccessFromFileURLs(true);// 设置允许通过URL加载本地file文件
        // File pages may read other file URLs, but universal access stays off, so they cannot
        // reach other origins.
        webSetting.setAllowUniversalAccessFromFileURLs(false);

        this.setHorizontalScrollBarEnabled(false);// 水平不显示
        this.setVerticalScrollBarEnabled(false); // 垂直不显示
        webSetting.setUseWideViewPort(true); // 自适应屏幕
        webSetting.setLoadWithOverviewMode(true);

        // Every page and resource is fetched fresh unless the interceptor serves a local file.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);//启用或者禁用缓存

    }
    public void setOnPageFinishListener(OnPageFinishListener listener){
        this.listener = listener;
    }

    /**
     * picPath is joined to the file name with no separator, so it should end in one, for example a
     * directory path ending in '/'.
     */
    public void setPicPath(String picPath){
        this.picPath = picPath;
        Logger.error("图片路径："+picPath);
    }

    public interface OnPageFinishListener{
        void onPageFinished(String url);
        void onPageStarted(String url);
    }
    /**
     * Programmatic constructor; mirrors the XML one.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context) {
        super(context);

        setWebViewClient(webViewClient);
        setWebChromeClient(chromeClient);

        initSettings();
        setClickable(true);
    }

    public void setLoadFailCode(int code){
    }
}
