/*
 * Prepares a WebView for video by installing VideoChromeClient, turning on JavaScript and DOM
 * storage, and fitting the page with a wide viewport in overview mode.
 */
package common.helpers

import android.webkit.WebView
import com.jaltalin.common.interfaces.WebViewBinder

object VideoWebSetup : WebViewBinder {

    override fun bindWebView(webView: WebView) {
        webView.webChromeClient = VideoChromeClient()
        webView.settings.apply {
            javaScriptEnabled = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            useWideViewPort = true
            // Images from network URLs are not fetched.
            blockNetworkImage = true
        }
    }
}
