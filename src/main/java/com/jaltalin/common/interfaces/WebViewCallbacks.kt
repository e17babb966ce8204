/*
 * Callbacks that receive a WebView and a URL string when notified.
 */
package com.jaltalin.common.interfaces

import android.webkit.WebView

interface WebViewCallbacks {
    fun onUrlChanged(url: String)
    fun setWebView(webView: WebView)
}
