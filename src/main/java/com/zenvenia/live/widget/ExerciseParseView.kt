/*
 * Shows a slide-up panel holding a WebView that renders an answer-explanation page for one
 * exercise. buildParseUrl stores the page address, the toggle button runs expandParse or
 * collapseParse, and the first expansion creates the WebView and calls loadParse, which starts a
 * ten-second timeout. The page, the webViewClient error callbacks and that timeout all share the
 * h5LoadSuccess flag: the page cancels the timeout through the "wst" bridge, while a timeout or an
 * early main-frame error falls back to resetWebView and the retry view. buildParseUrl must run
 * before the first expansion, and destroyWebView tears the WebView down when the host is done with
 * it.
 */
package com.zenvenia.live.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.http.SslError
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.JavascriptInterface
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import base.common.app.callback.Callback

import app.log.Logger


import fendefen.student.app.mobile.R

import com.zenvenia.live.LiveApp
import com.zenvenia.live.binding.ExerciseParseBinding
import com.zenvenia.live.bean.UserInfo
import com.zenvenia.live.cache.SystemConfigPrefs
import com.zenvenia.live.listener.AnimationEndListener
import com.zenvenia.live.utils.ApiConfigManager
import com.zenvenia.live.utils.AppVersionUtils
import com.zenvenia.live.utils.NetworkUtils
import com.zenvenia.live.utils.ResourceUtils
import com.zenvenia.live.utils.ToastUtils

class ExerciseParseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Tracks whether the panel is expanded; the toggle click flips it only after the animation for
     * the new state has been started.
     */
    var isOpen = false
    private val binding: ExerciseParseBinding = ExerciseParseBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Full page address set by buildParseUrl; it is empty until then, and loadParse reuses it for
     * every retry.
     */
    private var parseUrl = ""

    /**
     * Created on the first expansion and kept afterwards, so later expansions only replay the
     * slide animation instead of reloading the page.
     */
    private var webView: WebView? = null
    /**
     * Lazy, so width and height are read when the animator is first used, not at construction; the
     * panel slides in from below by the larger dimension, e.g. a 1080×1920 view goes from
     * translationY 1920 to 0. If the view is not yet laid out, both are 0 and there is no visible
     * slide, and a later resize does not change the distance.
     */
    private val showAnimator: ObjectAnimator by lazy {
        val animator = ObjectAnimator.ofFloat(binding.parseLayout, "translationY", width.coerceAtLeast(height).toFloat(), 0f)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = 300
        animator
    }

    /**
     * Mirror of showAnimator; its end listener hides parseLayout so the collapsed panel stops
     * taking space and touches.
     */
    private val hideAnimator: ObjectAnimator by lazy {
        val animator = ObjectAnimator.ofFloat(binding.parseLayout, "translationY", 0f, width.coerceAtLeast(height).toFloat())
        animator.addListener(HideEndListener(this@ExerciseParseView))
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = 300
        animator
    }

    /**
     * Set only when the page calls h5LoadSuccess through the bridge, and reset to false by every
     * loadParse, so error callbacks that arrive before that call still fall back to the retry
     * view.
     */
    var h5LoadSuccess = false
    /**
     * Receives true or false each time the page calls showViewButton, telling the host whether the
     * toggle controls are shown.
     */
    var videoListener: Callback<Boolean>? = null

    init {
        binding.parseIv.setOnClickListener {
            // Reading isRunning creates both lazy animators on the first click; clicks during a
            // slide are dropped so the two animators never run against each other and isOpen stays
            // in step with the panel.
            if (showAnimator.isRunning || hideAnimator.isRunning) {
                return@setOnClickListener
            }

            if (isOpen) {
                collapseParse()
            } else {
                expandParse()
            }
            isOpen = !isOpen
        }

        // Retry reloads the same parseUrl in the existing WebView.
        binding.parseRetryView.setRetryClickListener {
            loadParse()
        }
        binding.parseRetryView.setPageRetryBtnBackGround(ResourceUtils.getDrawable(R.drawable.bg_retry_lesson_btn))
        binding.parseRetryView.setPageRetryBtnTextColor(resources.getColorStateList(R.color.c_0b7fc7))
        binding.parseRetryView.setPageRetryInfoTextSize(ResourceUtils.getDimension(R.dimen.x30))
        binding.parseRetryView.setPageRetryBtnTextSize(ResourceUtils.getDimension(R.dimen.x38))
    }

    // 展开课后作业解析页面
    private fun expandParse() {
        binding.parseSwitchIv.setImageResource(R.drawable.ic_exercise_parse_up)
        binding.parseSwitchTv.text = "查看题目"
        binding.parseLayout.visibility = View.VISIBLE
        // Only the first expansion builds and loads the page; the settings below allow scripts and
        // DOM storage, fit wide pages to the screen and bypass the HTTP cache.
        if (webView == null) {
            webView = WebView(context)?.apply {
                setBackgroundColor(Color.TRANSPARENT)

                val webSetting = settings
                webSetting.javaScriptEnabled = true
                webSetting.domStorageEnabled = true

                webSetting.javaScriptCanOpenWindowsAutomatically = true
                webSetting.useWideViewPort = true
                webSetting.loadWithOverviewMode = true

                //文件链接不可访问其他文件或其他来源
                webSetting.allowFileAccessFromFileURLs = false
                webSetting.allowUniversalAccessFromFileURLs = false

                // cacheMode 设置缓存模式
                webSetting.cacheMode = WebSettings.LOAD_NO_CACHE

                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                // Inside apply the bare name would mean the WebView's own webViewClient property,
                // so the outer view's field has to be qualified.
                webViewClient = this@ExerciseParseView.webViewClient
                webChromeClient = chromeClient
                isClickable = true

                // The page calls h5LoadSuccess and showViewButton on the object registered under
                // the name "wst".
                addJavascriptInterface(jsBridge, "wst")
                layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                )
                // Index 0 places the WebView beneath any children already in parseLayout.
                binding.parseLayout.addView(this, 0)
            }

            // 不输出链接中的登录凭证
            Logger.error("课后作业解析loadUrl：" + parseUrl.substringBefore('?'))
            loadParse()
        }
        // Runs on every expansion, including the first, after the page load has been started.
        showAnimator.start()
    }

    // 收起课后作业解析页面
    private fun collapseParse() {
        binding.parseSwitchIv.setImageResource(R.drawable.ic_exercise_parse_down)
        binding.parseSwitchTv.text = "查看解析"
        // parseLayout stays visible until hideAnimator ends, when HideEndListener sets it to GONE.
        hideAnimator.start()
    }

    /**
     * With a network it shows the WebView and spinner, hides the retry view, loads parseUrl and
     * arms the timeout; without one it shows a toast and goes straight to the retry state.
     */
    private fun loadParse() {
        if (NetworkUtils.isNetworkAvailable(LiveApp.sInstance)) {
            webView?.visibility = View.VISIBLE
            // Cleared so that a previous successful load cannot stop the error callbacks from
            // resetting this new attempt.
            h5LoadSuccess = false
            binding.exerciseLoading.showLoading()
            binding.parseRetryView.hide()
            webView?.loadUrl(parseUrl)
            // Removing first keeps only one timeout pending when the user retries repeatedly.
            this.removeCallbacks(timeoutRunnable)
            // If the page has not called h5LoadSuccess within 10000 ms, timeoutRunnable switches
            // to the retry view.
            this.postDelayed(timeoutRunnable, 10000)
        } else {
            ToastUtils.showNoNetToast()
            resetWebView()
        }
    }

    /**
     * Shared failure state reached on no network, on timeout and on main-frame or SSL errors:
     * hides and blanks the WebView, cancels the timeout, stops the spinner and shows the retry
     * view.
     */
    private fun resetWebView() {
        webView?.visibility = View.GONE
        webView?.loadUrl("about:blank")
        handler?.removeCallbacks(timeoutRunnable)
        webView?.stopLoading()
        binding.exerciseLoading.hideLoading()
        binding.parseRetryView.show()
    }

    // 加载超时，显示重试页
    private val timeoutRunnable = Runnable {
        resetWebView()
    }

    /**
     * Stops the spinner and timeout, then, if a WebView exists, first queues a call to the page's
     * closeVideo() function while scripts are still enabled, and afterwards pauses, clears and
     * destroys the WebView and detaches it from parseLayout.
     */
    fun destroyWebView() {
        binding.exerciseLoading.hideLoading()
        this.removeCallbacks(timeoutRunnable)
        webView?.run {
            loadUrl("javascript:closeVideo()")
            onPause()
            stopLoading()
            settings.javaScriptEnabled = false
            stopLoading()
            clearFormData()
            clearMatches()
            clearSslPreferences()
            clearDisappearingChildren()
            clearHistory()
            clearAnimation()
            clearView()

            loadUrl("about:blank")
            clearCache(true)
            freeMemory()
            removeAllViews()
            destroy()
            destroyDrawingCache()
            binding.parseLayout.removeView(webView)
        }
    }

    /**
     * Builds the page address from the API base for key "800002", the user's token, the three ids,
     * the stored host name, the current time, the platform and the app version. It only stores the
     * address; nothing loads until the panel is expanded or retry is pressed.
     */
    fun buildParseUrl(courseId: String, qid: String, lessonId: String) {
        val lastHost = SystemConfigPrefs.getInstance().getString(
            "last_host_name",
            "")
        // An empty or missing stored host falls back to "pro", so the page then receives
        // networkEnvironment=pro.
        val host = if (TextUtils.isEmpty(lastHost)) "pro" else lastHost

        // clock carries the current time in milliseconds, so the address changes between builds.
        parseUrl = "${ApiConfigManager.getApiUrl("800002")}answerparse/index.html?cook=${
        UserInfo.getInstance().token}&courseId=$courseId&qid=$qid&lessonId=$lessonId&networkEnvironment=${
            host
        }&clock=${System.currentTimeMillis()}&from=android&app_ver=${AppVersionUtils.getAppVersion()}"
    }

    /**
     * Holds the view only to reach its binding; after the collapse slide it hides parseLayout.
     */
    private class HideEndListener(private val view: ExerciseParseView) : AnimationEndListener() {

        override fun onAnimationEnd(animation: Animator) {
            view.binding.parseLayout.visibility = View.GONE
        }

    }

    private val jsBridge = object {
        @JavascriptInterface
        fun h5LoadSuccess() {
            // Marks the load as done, hides the spinner and cancels the timeout, so later errors
            // with a working network no longer reset the page.
            post {
                this@ExerciseParseView.h5LoadSuccess = true
                Logger.verbose("h5LoadSuccess")
                binding.exerciseLoading.hideLoading()
                removeCallbacks(timeoutRunnable)
            }
        }

        @JavascriptInterface
        fun showViewButton(show: Boolean) {
            post {
                if (show) {
                    videoListener?.accept(true)
                    binding.parseIv.visibility = View.VISIBLE
                    binding.parseSwitchIv.visibility = View.VISIBLE
                    binding.parseSwitchTv.visibility = View.VISIBLE
                } else {
                    videoListener?.accept(false)
                    binding.parseIv.visibility = View.GONE
                    binding.parseSwitchIv.visibility = View.GONE
                    binding.parseSwitchTv.visibility = View.GONE
                }
            }
        }

    }

    /**
     * Answers page dialogs without showing any UI; the remaining overrides only defer to
     * WebChromeClient.
     */
    class ParseChromeClient : WebChromeClient() {
        /**
         * Returning true tells the WebView the dialog was handled; alerts are confirmed at once so
         * the page script continues.
         */
        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            result?.confirm()
            return true
        }

        /**
         * Confirm dialogs resolve as if the user chose cancel, so the page's confirm() returns
         * false.
         */
        override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            result?.cancel()
            return true
        }

        override fun onJsPrompt(
            view: WebView?,
            url: String?,
            message: String?,
            defaultValue: String?,
            result: JsPromptResult?
        ): Boolean {
            // prompt() is likewise resolved as cancelled, so the page receives null.
            result?.cancel()
            return true
        }

        override fun getDefaultVideoPoster(): Bitmap? {
            return super.getDefaultVideoPoster()
        }

        override fun getVideoLoadingProgressView(): View? {
            return super.getVideoLoadingProgressView()
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
        }

        override fun onHideCustomView() {
            super.onHideCustomView()
        }

    }

    private val chromeClient = ParseChromeClient()

    /**
     * Logs navigations and errors with query strings removed, and decides when a failure should
     * drop to the retry view.
     */
    private val webViewClient = object : WebViewClient() {
        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            super.doUpdateVisitedHistory(view, url, isReload)
            Logger.error("url====doUpdateVisitedHistory==${url?.substringBefore('?')}")
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only available on API 23+
                val print = "parse onReceivedError ${request?.url}  ${error?.errorCode}  ${error?.description}"
                Logger.error(print)
            } else {
                Logger.error("parse onReceivedError ${request?.url}")
            }
            // Failures of sub-resources such as images or scripts are only logged; a null request
            // is treated like the main frame.
            if (request?.isForMainFrame == false) {
                return
            }
            // After the page has reported success, a main-frame error with the network still up
            // leaves the page shown; before that, or when offline, the retry view appears.
            if (!h5LoadSuccess || !NetworkUtils.isNetworkAvailable(LiveApp.sInstance)) {
                resetWebView()
            }
        }

        // The base implementation runs first, then the same success-and-network rule as
        // onReceivedError decides whether to reset.
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
            Logger.error("parse onReceivedSslError ${error?.url} ${error?.primaryError}")
            if (!h5LoadSuccess || !NetworkUtils.isNetworkAvailable(LiveApp.sInstance)) {
                resetWebView()
            }
        }

        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
            return super.shouldInterceptRequest(view, url)
        }

        // Every navigation stays inside this WebView because it is loaded here and true is
        // returned.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            view?.loadUrl(url!!)
            return true
        }

        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            return super.shouldInterceptRequest(view, request)
        }

        // Older form of the error callback, using the same reset rule as the newer one.
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            Logger.error("parse onReceivedError 2 $errorCode $description $failingUrl")
            if (!h5LoadSuccess || !NetworkUtils.isNetworkAvailable(LiveApp.sInstance)) {
                resetWebView()
            }
        }
    }
}
