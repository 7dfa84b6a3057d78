/*
 * Same wiring as the X5 view, on android.webkit.WebView: the settings, an error callback tagged
 * "system" and the local-picture interception, with createView needed first and release(true)
 * ending the view. The companion holds the lookup both views share. localPicture maps a request
 * URL to a file in picPath by its last path segment, and mimeType turns that file's extension into
 * the response type.
 */
package com.zenvenia.live.widget.webview

import android.content.Context
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.File
import java.io.FileInputStream

/**
 * The system web view behind InteractiveWebView, for any switch other than "1".
 */
class SystemWebView : GsonHolder {

    private var webView: WebView? = null
    private var listener: InteractiveWebView.WebViewListener? = null
    private var picPath: String? = null

    override fun createView(context: Context): View? {
        val view = WebView(context)
        view.settings.javaScriptEnabled = true
        view.settings.allowFileAccess = true
        view.settings.domStorageEnabled = true
        view.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                listener?.onCallback("system onReceivedError $errorCode $description $failingUrl")
            }

            // The platform's request-based overload forwards to this url-only one by default, so
            // each resource request the page makes is checked here.
            @Deprecated("Deprecated in Java")
            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                val file = localPicture(picPath, url) ?: return null
                // The stream is opened here and handed to the WebView, and the "utf-8" charset is
                // sent for every file, pictures included.
                return WebResourceResponse(mimeType(file), "utf-8", FileInputStream(file))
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

    override fun getWebViewType(): String? = "system"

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

    override fun release(recycle: Boolean) {
        webView?.stopLoading()
        if (recycle) {
            webView?.destroy()
            webView = null
        }
    }

    companion object {
        /** The picture of the question's resource folder that an image request names, if it is there. */
        fun localPicture(picPath: String?, url: String?): File? {
            if (picPath.isNullOrEmpty() || url.isNullOrEmpty()) return null
            val file = File(picPath, url.substringBefore('?').substringAfterLast('/'))
            return if (file.isFile) file else null
        }

        fun mimeType(file: File): String =
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "application/octet-stream"
    }
}
