/*
 * Declares what a web view backend must provide: creating its Android view, registering JavaScript
 * interfaces, loading URLs, styling, a result listener, and release. InteractiveWebView implements
 * it and forwards each call to a chosen implementation.
 */
package com.zenvenia.live.widget.webview

import android.content.Context
import android.view.View

interface GsonHolder {

    fun createView(context: Context): View?

    fun addJavascriptInterface(obj: Any, interfaceName: String)

    fun setWebViewEnabled(isEnabled: Boolean)

    fun loadUrl(url: String)

    /**
     * 获取组件类型
     */
    fun getWebViewType(): String?

    fun setPicPath(path: String)

    fun setWebViewOverScrollMode(overScrollMode: Int)

    fun setWebViewBackgroundColor(color: Int)

    fun setWebViewListener(listener: InteractiveWebView.WebViewListener?)

    fun release(recycle: Boolean)
}
