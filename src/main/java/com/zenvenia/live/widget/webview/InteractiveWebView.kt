/*
 * Wraps one GsonHolder backend in a transparent FrameLayout and forwards every GsonHolder call to
 * it. The constructor picks EventDispatcher when webViewSwitch is exactly "1" and SystemWebView
 * for any other value. It then adds the backend's view to fill the frame, so the backend exists
 * before any forwarded call.
 */
package com.zenvenia.live.widget.webview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class InteractiveWebView : FrameLayout, GsonHolder {

    private var webView: GsonHolder? = null

    constructor(context: Context, webViewSwitch: String) : this(context, null, 0, webViewSwitch)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int, webViewSwitch: String
    ) : super(context, attrs, defStyleAttr) {
        setBackgroundColor(Color.TRANSPARENT);
        webView = if ("1" == webViewSwitch) {
            EventDispatcher()
        } else {
            SystemWebView()
        }
        // The child view comes from the backend's createView, not from this class, whose own
        // createView returns null.
        addView(webView?.createView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Returns null because this FrameLayout is itself the hosted view, and the backend's view was
     * already added in the constructor.
     */
    override fun createView(context: Context): View? {

        return null
    }

    override fun addJavascriptInterface(obj: Any, interfaceName: String) {
        webView?.addJavascriptInterface(obj, interfaceName)
    }

    override fun setWebViewEnabled(enabled: Boolean) {
        webView?.setWebViewEnabled(enabled)
    }

    override fun loadUrl(url: String) {
        webView?.loadUrl(url)
    }

    override fun getWebViewType(): String? {
        return webView?.getWebViewType()
    }

    override fun setWebViewOverScrollMode(overScrollMode: Int) {
        webView?.setWebViewOverScrollMode(overScrollMode)
    }

    override fun setWebViewBackgroundColor(color: Int) {
        webView?.setWebViewBackgroundColor(color)
    }

    override fun setWebViewListener(listener: WebViewListener?) {
        webView?.setWebViewListener(listener)
    }

    override fun setPicPath(path: String) {
        webView?.setPicPath(path)
    }

    override fun release(recycle: Boolean) {
        webView?.release(recycle)
    }

    /**
     * Receives string results from whichever backend the listener is handed to through
     * setWebViewListener.
     */
    interface WebViewListener {
        fun onCallback(result: String)
    }

}
