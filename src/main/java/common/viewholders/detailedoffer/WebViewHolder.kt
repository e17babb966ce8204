/*
 * Wraps a WebView as a RecyclerView row and shows an HTML string in it. init sets the WebView
 * settings once, and bind can be called again to replace the page. The holder's view must itself
 * be a WebView, because both init and bind cast it directly.
 */
package common.viewholders.detailedoffer

import android.util.Base64
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView

class WebViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    init {
        val webView = (view as WebView)
        webView.settings.apply {
            javaScriptEnabled = true
            setAppCacheEnabled(true)
            loadWithOverviewMode = true
            allowFileAccess = false
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            domStorageEnabled = true
        }
    }


    fun bind(html: String) {
        // Encoding the HTML to base64 and passing "base64" as the encoding lets loadData take the
        // markup without escaping characters such as '#' or '%'.
        val encoded = Base64.encodeToString(html.toByteArray(Charsets.UTF_8), Base64.NO_PADDING)
        (view as WebView).loadData(encoded, "text/html; charset=utf-8", "base64")
    }

}
