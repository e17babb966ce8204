/*
 * Copies cookies from the process-wide java.net cookie store into the WebView cookie manager, and
 * applies a common WebView setup. setWebView allows third-party cookies for one WebView.
 * onUrlChanged runs on each navigation and re-sets every cookie stored for the configured base URL
 * against the new URL. configure installs the chrome client and the logging client, turns on
 * JavaScript and web storage, and can expose an object to page scripts.
 */
package common.helpers

import android.annotation.SuppressLint
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.jaltalin.common.interfaces.WebViewCallbacks
import java.net.CookieHandler
import java.net.URI

object CookieWebSetup : WebViewCallbacks {

    override fun setWebView(webView: WebView) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
    }

    override fun onUrlChanged(url: String) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        // Reads from the default java.net handler, so a java.net.CookieManager must already be
        // installed as CookieHandler's default before any URL change is reported.
        val cookieStore = (CookieHandler.getDefault() as java.net.CookieManager).cookieStore

        // If the base URL cannot be parsed, baseUri is null and no cookies are copied for this
        // URL.
        val baseUri = try {
            URI(SiteConfigManager.getInstance().baseUrl)
        } catch (e: Exception) {
            null
        }

        if (baseUri != null) {
            for (singleCookie in cookieStore.get(baseUri)) {
                // Each cookie gets explicit domain and path attributes, so WebView scopes it as it
                // was stored even though it is set against the current url.
                cookieManager.setCookie(
                    url,
                    "$singleCookie; domain=${singleCookie.domain}; path=${singleCookie.path}"
                )
            }
        }
    }

    /**
     * Sets up basic webview settings
     */
    @SuppressLint("JavascriptInterface")
    fun configure(webView: WebView, jsInterface: Any?, loadingView: View?) {
        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = LoggingWebViewClient(loadingView, webView)
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        // Page JavaScript can reach the object as the global name Android.
        if (jsInterface != null) webView.addJavascriptInterface(jsInterface, "Android")
        if (AppUtils.isDebuggable()) {
            // Remote debugging of WebView contents is turned on only in debuggable builds.
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }
}
