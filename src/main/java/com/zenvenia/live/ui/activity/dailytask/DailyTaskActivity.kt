/*
 * Hosts a task web page in a WebView built at runtime, with a JavaScript bridge named "wst"
 * through which the page can share a picture, open WeChat, start a homework lesson or close the
 * screen. Launch extras packed by createIntent are read in onCreate, and the page at pageUrl is
 * loaded on every onResume. onPageStarted arms a 10-second timeout message on a weakly held
 * Handler, and onPageFinished cancels it. Main-frame errors, SSL errors and the timeout set
 * errorShown and swap the content for a retry view. Leaving through exitTask tears the WebView
 * down and returns result code 1003 with homeWorkState, coinNumber and lessonId.
 */
package com.zenvenia.live.ui.activity.dailytask

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import app.log.Logger

import fendefen.student.app.mobile.R

import com.zenvenia.live.bean.LessonInfo
import com.zenvenia.live.bean.UserInfo
import com.zenvenia.live.binding.DailyTaskBinding
import com.zenvenia.live.ui.activity.BaseActivity
import com.zenvenia.live.ui.activity.homework.HomeworkDetailActivity
import com.zenvenia.live.utils.IntParseUtils
import com.zenvenia.live.utils.NetworkUtils
import com.zenvenia.live.utils.ToastUtils
import com.zenvenia.live.widget.dialog.ShareDialog2
import com.ixnobex.baselibrary.utils.BitmapUtils
import com.ixnobex.baselibrary.utils.TextCheckUtils
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * 每日任务Activity
 */
class DailyTaskActivity : BaseActivity(), View.OnClickListener {

    private var binding: DailyTaskBinding? = null
    private var context: Context? = null

    /**
     * homeWorkState and coinNumber keep their defaults unless onActivityResult receives code 1003
     * from a child screen; exitTask sends them back unchanged.
     */
    private var homeWorkState = "0"
    private var coinNumber = 0
    /**
     * Set only by handHomeWork when a matching lesson is found; otherwise exitTask returns a null
     * "lesson_id".
     */
    private var lessonId: String? = null
    private var pageUrl = ""

    private var webView: WebView? = null
    /**
     * Null when the extra is missing or is not a List; handHomeWork then does nothing for a
     * non-blank id, not even a toast.
     */
    private var lessonInfos: List<LessonInfo>? = null
    /**
     * These strings are forwarded unchanged to HomeworkDetailActivity.startLesson and are empty,
     * not null, when an extra is missing.
     */
    private var classId = ""
    private var smallClassId = ""
    private var subject = ""
    private var experienceType = ""
    private var gradeName = ""
    // 标记当前页面加载失败，避免继续展示空白 WebView。
    private var errorShown = false

    // 10秒加载超时消息标识。
    private val loadTimeoutWhat = 0
    // 使用弱引用 Handler，避免持有 Activity 造成泄漏。
    private val handler: Handler = WeakHandler(this)

    /** 构建启动 Intent。 */
    companion object Launcher {
        fun createIntent(
            context: Context,
            url: String?,
            lessonInfos: List<LessonInfo>?,
            classId: String?,
            smallClassId: String?,
            subject: String?,
            experienceType: String?,
            gradeName: String?
        ): Intent {
            // Null string arguments become "" here. The list must be Serializable at runtime,
            // because the cast to Serializable? throws for any other non-null list.
            val intent = Intent(context, DailyTaskActivity::class.java)
            intent.putExtra("url", url ?: "")
            intent.putExtra("lessonInfos", lessonInfos as Serializable?)
            intent.putExtra("classId", classId ?: "")
            // The key "mSmallClassId" must match the one readIntentExtras reads.
            intent.putExtra("mSmallClassId", smallClassId ?: "")
            intent.putExtra("subject", subject ?: "")
            intent.putExtra("experienceType", experienceType ?: "")
            intent.putExtra("gradeName", gradeName ?: "")
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DailyTaskBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // This context is later cast to Activity in handHomeWork and passed to NetworkUtils and
        // ShareDialog2.
        context = getContext()
        readIntentExtras()
        // Nothing is loaded here; the first load comes from reloadPage in onResume, which runs
        // after onCreate.
        initWebView()
        bindListeners()
    }

    /** 读取启动参数，用于构建页面 URL 与跳转能力。 */
    private fun readIntentExtras() {
        intent?.let {
            pageUrl = it.getStringExtra("url") ?: ""
            // as? checks only that the value is a List; element types are not checked until
            // handHomeWork iterates them.
            @Suppress("UNCHECKED_CAST")
            lessonInfos = it.getSerializableExtra("lessonInfos") as? List<LessonInfo>
            classId = it.getStringExtra("classId") ?: ""
            smallClassId = it.getStringExtra("mSmallClassId") ?: ""
            subject = it.getStringExtra("subject") ?: ""
            experienceType = it.getStringExtra("experienceType") ?: ""
            gradeName = it.getStringExtra("gradeName") ?: ""
        }
    }

    /** 绑定返回按钮的点击事件。 */
    private fun bindListeners() {
        binding?.taskBackIv?.setOnClickListener(this)
    }

    /** 初始化 WebView 及其设置、回调与 JS 交互。 */
    private fun initWebView() {
        binding?.taskPageRetry?.tvPageRetry?.text = "重新加载"
        binding?.taskPageRetry?.setRetryClickListener { onRetryClick() }
        
        // The WebView is created in code and added to gameParentFl, so exitTask and onDestroy must
        // detach it from that parent themselves.
        webView = WebView(this)
        binding?.gameParentFl?.addView(webView)
        
        val settings = webView!!.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false

        webView!!.isVerticalScrollBarEnabled = false
        webView!!.isHorizontalScrollBarEnabled = false
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        // With LOAD_NO_CACHE each load goes to the network, so the reload on every onResume
        // fetches fresh content.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView!!.overScrollMode = WebView.OVER_SCROLL_NEVER
        webView!!.setBackgroundColor(Color.TRANSPARENT)

        
        webView!!.webViewClient = object : WebViewClient() {
            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                Logger.error("url====doUpdateVisitedHistory==$url")
            }

            override fun onPageFinished(webview: WebView?, url: String?) {
                // 页面加载完成，取消超时并展示内容
                super.onPageFinished(webview, url)
                // removeMessages drops every pending timeout with this what, even when redirects
                // queued several. If an error set errorShown during this load, the retry view
                // stays up.
                handler.removeMessages(loadTimeoutWhat)
                hideLoading2()
                if (!errorShown) {
                    showWebView()
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Resetting errorShown per start keeps an earlier failure from hiding the new
                // page; each start queues a timeout 10000 ms out.
                errorShown = false
                handler.sendEmptyMessageDelayed(loadTimeoutWhat, 10000)
            }

            // This overload reports failures of any resource, not only the main document. Only a
            // failed main document switches the page to the error state.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // 监听WebView加载错误并直接展示异常态。
                Logger.error("url====onReceivedError==${error}")
                // Failures of sub-resources such as images are only logged; only a failed main
                // document changes the view.
                if (request?.isForMainFrame == true) {
                    showLoadError()
                }
            }

            override fun onReceivedSslError(webview: WebView?, sslErrorHandler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(webview, sslErrorHandler, error)
                Logger.error("url====onReceivedSslError==${error}")
                // Any SSL error is treated as a failed load and shows the retry view.
                showLoadError()
            }


            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // 在当前页加载跳转链接，保持 Hybrid 页面体验
                if (view != null) {
                    // Returning true means the host handled the navigation; loading the URL in the
                    // same view fires onPageStarted again and rearms the timeout.
                    view.loadUrl(url!!)
                }
                return true
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // 兼容旧系统错误回调。
                Logger.error("url====onReceivedError==$description ; "+failingUrl)
                // This older overload carries no frame information, so every call shows the error
                // view.
                showLoadError()
            }
        }


        // Methods marked @JavascriptInterface are callable from the page as wst.<name>. They run
        // off the main thread, so each one posts its work with runOnUiThread.
        webView!!.addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun pictureShare(base64Str: String) {
                runOnUiThread { showShareDialog(base64Str) }
            }

            @JavascriptInterface
            fun openWeChat() {
                runOnUiThread {
                    // A new API object is created on every call; if the app is not installed, a
                    // toast is shown instead.
                    val api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", false)
                    if (api.isWXAppInstalled) {
                        api.openWXApp()
                    } else {
                        ToastUtils.showToastWithDuration("请安装微信", 1)
                    }
                }
            }

            @JavascriptInterface
            fun handHomeWork(lessonId: String?) {
                runOnUiThread {
                    // Parents with children are searched only through their children, and parents
                    // without children are compared directly, with lessonType "201" required in
                    // both cases. The break inside the child loop leaves only that loop, so a
                    // matching child under a later parent replaces an earlier match. For example,
                    // id "12" matches a child with lessonId "12" and type "201", but not one with
                    // type "100".
                    if (!TextCheckUtils.isBlank(lessonId)) {
                        if (null != lessonInfos) {
                            var mLessonInfo: LessonInfo? = null
                            for (lessonInfo in lessonInfos!!) {
                                if (lessonInfo.isIncludedLessonChild()) {
                                    for (lessonInfoChild in lessonInfo.getLessonListChild()) {
                                        if (lessonInfoChild?.lessonId.equals(lessonId) && "201" == lessonInfoChild?.lessonType) {
                                            mLessonInfo = lessonInfoChild
                                            break
                                        }
                                    }
                                } else {
                                    if (lessonInfo.getLessonId() == lessonId && "201" == lessonInfo.lessonType) {
                                        mLessonInfo = lessonInfo
                                        break
                                    }
                                }
                            }

                            if (null != mLessonInfo) {
                                // Stored so exitTask can return it as "lesson_id".
                                this@DailyTaskActivity.lessonId = lessonId
                                // The lesson's coin string is parsed with a default of 0, so "abc"
                                // passes 0 and "5" passes 5.
                                HomeworkDetailActivity.startLesson(
                                    context as Activity,
                                    mLessonInfo.lessonIndex,
                                    classId,
                                    lessonId,
                                    smallClassId,
                                    subject,
                                    experienceType,
                                    IntParseUtils.parseIntOrDefault(mLessonInfo.coin, 0),
                                    mLessonInfo.sort,
                                    mLessonInfo.title,
                                    mLessonInfo.beginTime,
                                    gradeName,
                                    true,
                                    mLessonInfo.homeworkStatus
                                )
                            } else {
                                // The same toast is shown at 272 when the id is blank.
                                ToastUtils.showShortToast("抱歉,暂无要提交的直播课作业")
                            }
                        }
                    } else {
                        ToastUtils.showShortToast("抱歉,暂无要提交的直播课作业")
                    }
                }
            }

            @JavascriptInterface
            fun exitWebView() {
                runOnUiThread { exitTask() }
            }
        }, "wst")
    }

    /** 重试按钮点击处理，触发重新加载。 */
    private fun onRetryClick() {
        // 点击重试后恢复加载态，重新拉取页面。
        errorShown = false
        // Unlike reloadPage, retry loads without checking the network first; a failure comes back
        // through the error callbacks or the timeout.
        showLoading2()
        binding?.taskPageRetry?.visibility = View.GONE
        binding?.taskBackIv?.visibility = View.GONE
        webView?.loadUrl(pageUrl)
    }

    /** onResume 时自动刷新页面。 */
    private fun reloadPage() {
        // Without a network the load is skipped and the current view, content or error, stays as
        // it is.
        if (NetworkUtils.isNetworkAvailable(context)) {
            webView?.loadUrl(pageUrl)
            showLoading2()
        } else {
            ToastUtils.showShortToast("网络有问题，再试一次")
        }
    }

    /** Base64 图片解码后展示分享弹窗。 */
    private fun showShareDialog(base64Str: String) {
        if (TextUtils.isEmpty(base64Str)) {
            ToastUtils.showShortToast("网络有问题，再试一次")
        } else {
            // The dialog is skipped when the activity is finishing, so a share request that
            // arrives during exit shows nothing.
            val bitmap = BitmapUtils.decodeBase64(base64Str)
            if (context != null && !isFinishing) {
                ShareDialog2(context, "", UserInfo.getInstance().uid, "", "", bitmap).show()
            }
        }
    }

    /** 切换异常态视图，展示重试入口。 */
    private fun showLoadError() {
        // 统一切换到异常态，保证重试按钮和文案可见。
        handler.removeMessages(loadTimeoutWhat)
        hideLoading2()
        errorShown = true
        // The error view hides the container with GONE, while the timeout path uses INVISIBLE,
        // which keeps its layout space.
        binding?.apply {
            taskPageRetry.visibility = View.VISIBLE
            taskBackIv.visibility = View.VISIBLE
            gameParentFl.visibility = View.GONE
        }
    }

    /** 10s 加载超时处理，主动进入异常态。 */
    private fun onLoadTimeout(msg: Message, data: Bundle?) {
        // 10秒超时，主动进入异常态，避免页面无反馈。
        if (msg.what == loadTimeoutWhat) {
            // stopLoading halts the slow page so a late onPageFinished is unlikely to follow; if
            // one does, errorShown keeps the retry view showing.
            webView?.stopLoading()
            hideLoading2()
            errorShown = true
            binding?.taskPageRetry?.visibility = View.VISIBLE
            binding?.taskBackIv?.visibility = View.VISIBLE
            binding?.gameParentFl?.visibility = View.INVISIBLE
        }
    }

    /** 退出页面前做 WebView 资源清理，并回传任务状态。 */
    private fun exitTask() {
        if (webView != null) {
            // Only a visible WebView is detached, and removeAllViews clears every child of its
            // parent container, not just the WebView.
            if (webView!!.visibility == View.VISIBLE) {
                val parent = webView!!.parent as ViewGroup
                parent.removeAllViews()
            }
            webView!!.stopLoading()
            webView!!.settings.javaScriptEnabled = false
            webView!!.clearFormData()
            webView!!.clearMatches()
            webView!!.clearSslPreferences()
            webView!!.clearDisappearingChildren()
            webView!!.clearHistory()
            webView!!.clearAnimation()
            // Blanking the page before destroy stops the page's scripts; webView becomes null, so
            // onDestroy skips a second destroy.
            webView!!.loadUrl("about:blank")
            webView!!.clearCache(true)
            webView!!.freeMemory()
            webView!!.removeAllViews()
            webView!!.destroy()
            webView!!.destroyDrawingCache()
            webView!!.visibility = View.GONE
            webView = null
        }
        val intent = Intent()
        intent.putExtra("is_daily_task", true)
        intent.putExtra("force_refresh", false)
        intent.putExtra("homeWorkState", homeWorkState)
        intent.putExtra("coin_number", coinNumber)
        intent.putExtra("lesson_id", lessonId)
        // 1003 is the same result code that onActivityResult accepts from child screens.
        setResult(1003, intent)
        finish()
    }

    /** 展示 WebView 内容，隐藏异常态视图。 */
    private fun showWebView() {
        // 展示页面时重置异常占位，避免两种状态同时出现。
        binding?.taskPageRetry?.visibility = View.GONE
        binding?.taskBackIv?.visibility = View.GONE
        binding?.gameParentFl?.visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other result codes are ignored, and a missing homeWorkState falls back to "0".
        if (resultCode == 1003 && data != null) {
            homeWorkState = data.getStringExtra("homeWorkState") ?: "0"
            coinNumber = data.getIntExtra("coin_number", 0)
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.task_back_iv) {
            exitTask()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always goes through exitTask, which sets the result and finishes;
            // super.onKeyDown still runs afterwards.
            exitTask()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // The reload runs on the first start and on every return, including coming back from
        // HomeworkDetailActivity.
        reloadPage()
    }

    override fun onDestroy() {
        // Removing the timeout keeps a pending message from reaching a destroyed activity; webView
        // may already be null after exitTask.
        handler.removeMessages(loadTimeoutWhat)
        webView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        webView = null
        super.onDestroy()
    }

    /** 使用弱引用 Handler 防止内存泄漏。 */
    private class WeakHandler(activity: DailyTaskActivity) : Handler() {
        private val activityRef: WeakReference<DailyTaskActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            val activity = activityRef.get() ?: return
            // onLoadTimeout acts only when msg.what equals loadTimeoutWhat, so messages with other
            // codes do nothing.
            activity.onLoadTimeout(msg, msg.data)
        }
    }

}
