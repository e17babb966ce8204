/*
 * A WebViewClient that logs load errors, HTTP errors, URL overrides and finished pages, and
 * returns BaseWebViewClient's decisions unchanged. When a page finishes, it hides the optional
 * loading view and runs a script in the page that clears the href of elements with the
 * js-groupbutton class.
 */
package common.helpers

import android.os.Build
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import common.widgets.BaseWebViewClient

internal class LoggingWebViewClient(private val loadingView: View?, private val webView: WebView) : BaseWebViewClient() {

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String, failingUrl: String) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        AppUtils.logEvent("DebugGML", "Received error: " + errorCode + " " + description + " " + failingUrl)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        // WebResourceError's errorCode and description exist only from API 23, so older devices
        // skip this log line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppUtils.logEvent("DebugGML", "Received WebResourceError error: " + error.errorCode + " " + error.description)
        }
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse) {
        super.onReceivedHttpError(view, request, errorResponse)
        AppUtils.logEvent("DebugGML", "Received http error: " + errorResponse.statusCode + " " + errorResponse.reasonPhrase)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
        var ret: Boolean
        // Only the URL read and the logging are guarded; if they throw, the same super call runs,
        // so the result is always the base class decision.
        try {
            val url = request.url.toString()
            AppUtils.logEvent("DebugGML", "Redirecting to: $url")
            ret = super.shouldOverrideUrlLoading(view, request)
        } catch (e: Exception) {
            ret = super.shouldOverrideUrlLoading(view, request)
        }
        return ret
    }

    /**
     * The String overload is the older callback, which WebView uses on API levels below 24.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        AppUtils.logEvent("DebugGML", "Redirecting (2) to: $url")
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // A null or empty url is logged as "-".
        AppUtils.logEvent("Webview", "Page finished loading with url: " + (if (!AppUtils.isNonEmptyString(url)) "-" else url))
        loadingView?.visibility = View.GONE
        // The script uses jQuery's $, so it only has an effect on pages that load jQuery. It runs
        // on the webView field, not on the view argument.
        webView.loadUrl("javascript:\$('.js-groupbutton').attr('href','')")
    }
}
