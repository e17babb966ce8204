/*
 * A single callback that hands an Android WebView to the implementer.
 */
package com.jaltalin.common.interfaces

import android.webkit.WebView

interface WebViewBinder {
    fun bindWebView(webView: WebView)
}
