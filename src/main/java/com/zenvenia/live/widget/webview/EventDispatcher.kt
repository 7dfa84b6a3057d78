/*
 * Builds the X5 WebView on demand in createView and forwards each setter to it, so a call made
 * before createView or after release(true) does nothing. The view runs JavaScript with file access
 * and DOM storage on. It reports load errors to the current listener as one text line tagged "x5".
 * It serves pictures found in the picPath folder from disk through SystemWebView's localPicture
 * and mimeType, the same lookup the system view uses.
 */
package com.zenvenia.live.widget.webview

import android.content.Context
import android.view.View
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import java.io.FileInputStream

/**
 * The X5 (TBS) web view behind InteractiveWebView, chosen by switch "1".
 */
class EventDispatcher : GsonHolder {

    private var webView: WebView? = null
    private var listener: InteractiveWebView.WebViewListener? = null
    private var picPath: String? = null

    override fun createView(context: Context): View? {
        val view = WebView(context)
        view.settings.javaScriptEnabled = true
        view.settings.allowFileAccess = true
        view.settings.domStorageEnabled = true
        view.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                listener?.onCallback("x5 onReceivedError $errorCode $description $failingUrl")
            }

            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                // picPath is read on each request, so setPicPath may come after createView. A null
                // or empty path, or a missing file, returns null and the request loads as usual.
                val file = SystemWebView.localPicture(picPath, url) ?: return null
                return WebResourceResponse(SystemWebView.mimeType(file), "utf-8", FileInputStream(file))
            }
        }
        webView = view
        return view
    }

    override fun addJavascriptInterface(obj: Any, interfaceName: String) {
        webView?.addJavascriptInterface(obj, interfaceName)
    }

    override fun setWebViewEnabled(isEnabled: Boolean) {
        webView?.isEnabled = isEnabled
    }

    override fun loadUrl(url: String) {
        webView?.loadUrl(url)
    }

    override fun getWebViewType(): String? = "x5"

    override fun setPicPath(path: String) {
        picPath = path
    }

    override fun setWebViewOverScrollMode(overScrollMode: Int) {
        webView?.overScrollMode = overScrollMode
    }

    override fun setWebViewBackgroundColor(color: Int) {
        webView?.setBackgroundColor(color)
    }

    override fun setWebViewListener(listener: InteractiveWebView.WebViewListener?) {
        this.listener = listener
    }

    /**
     * release(false) only stops the current load and keeps the view for reuse; true also destroys
     * it.
     */
    override fun release(recycle: Boolean) {
        webView?.stopLoading()
        if (recycle) {
            webView?.destroy()
            webView = null
        }
    }
}
