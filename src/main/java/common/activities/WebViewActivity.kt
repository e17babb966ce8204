/*
 * Shows a web page in a WebView, chosen by launch extras: a given URL, a chat marker resolved
 * through a live-chat request, or an article URL built from the configured article base and an id.
 * Before loading, cookies that the java.net cookie store holds for the site base URL can be copied
 * into the WebView cookie manager when the target host belongs to that site. A page-finished hook
 * intercepts registration and login pages and closes the activity. A JavaScript bridge named
 * Android lets the page close the screen or hand results back to the caller through setResult
 * codes. onDestroy destroys the WebView and calls clearAllCookies.
 */
package common.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.kaizengaming.betano.R
import common.controllers.AccountController
import common.helpers.AppUtils
import common.helpers.SiteConfigManager
import common.helpers.SuccessCallback
import common.models.BaseResponse
import common.models.LiveChatDto
import com.android.volley.VolleyError
import common.helpers.serializers.GsonSerializer
import common.models.WebViewDeepLinkActionDto
import common.widgets.BaseWebViewClient
import java.net.CookieHandler
import java.net.URI
import java.net.URISyntaxException
import org.json.JSONObject

class WebViewActivity : BaseBettingActivity() {

    private lateinit var webView: WebView
    private lateinit var loader: View
    /**
     * Set in onCreate or, for chat, by the live-chat callbacks. loadPage and injectCookies read
     * it, so both must run only after it is assigned.
     */
    private lateinit var url: String
    /**
     * Read once in loadPage, so changing it afterwards has no effect on a WebView already set up.
     */
    private var javascriptEnabled = false
    /**
     * True when an articleId extra was present; it turns on WebView history navigation for the
     * back key.
     */
    private var articleMode = false

    /**
     * Copies cookies for the base URL's URI from the default java.net CookieHandler's store into
     * the WebView cookie manager under the target url. It casts the default handler to
     * java.net.CookieManager, so that handler must be installed. An unparsable base URL leaves uri
     * null and skips copying.
     */
    private fun injectCookies() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        val cookie = CookieHandler.getDefault()
        val cookieStore = (cookie as java.net.CookieManager).cookieStore

        var uri: URI? = null
        try {
            uri = URI(SiteConfigManager.getInstance().baseUrl)
        } catch (e: URISyntaxException) {
            // ignore
        }

        if (uri != null && isSiteUrl(url, uri)) {
            for (httpCookie in cookieStore[uri]) {
                // Explicit domain and path attributes are appended so the WebView stores each
                // cookie with the same scope it had in the source store.
                val cookieString = httpCookie.toString() + "; domain=" + httpCookie.domain + "; path=" + httpCookie.path
                cookieManager.setCookie(url, cookieString)
            }
        }
    }

    private fun isSiteUrl(target: String, base: URI): Boolean {
        val host = try {
            URI(target).host
        } catch (e: URISyntaxException) {
            null
        } ?: return false
        val baseHost = base.host ?: return false
        return host.equals(baseHost, ignoreCase = true) || host.endsWith(".$baseHost", ignoreCase = true)
    }

    private fun loadPage() {
        webView = findViewById(R.id.wv_article)

        if (::loader.isInitialized) {
            loader.visibility = View.VISIBLE
        }

        // The clients, settings and bridge are all set before loadUrl so the first page load
        // already uses them.
        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = object : BaseWebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                AppUtils.logEvent("Webview", "Page finished loading with url: " + if (AppUtils.isNonEmptyString(url)) url else "-")

                // intercept all register url clicks
                if (url.contains("register/form") || url.contains("referafriend/board")) {
                    // The checks use substring matching, so a URL containing these strings
                    // anywhere, even in a query, is intercepted. The WebView is destroyed and
                    // cookies cleared before finish.
                    this@WebViewActivity.onErrorMessage("register")
                    webView.destroy()
                    AppUtils.clearAllCookies(false)
                    finish()
                } else if (url.contains("login")) {
                    // login pages are replaced by the native login screen
                    val loginIntent = Intent(this@WebViewActivity, LoginActivity::class.java)
                    // Any URL containing "login" matches, and this test comes after the register
                    // patterns. The native login activity starts before this one closes.
                    startActivity(loginIntent)

                    webView.destroy()
                    AppUtils.clearAllCookies(false)
                    finish()
                } else {
                    // clear the links of the "js-groupbutton" elements
                    webView.loadUrl("javascript:\$('.js-groupbutton').attr('href','')")
                    // The loader hides only for pages that are not intercepted. The script above
                    // does something only when JavaScript is enabled and the page defines $.
                    loader.visibility = View.GONE
                }
            }
        }
        webView.settings.javaScriptEnabled = javascriptEnabled
        webView.settings.domStorageEnabled = true
        webView.settings.databaseEnabled = true
        // Page scripts reach JavascriptBridge under the name Android.
        webView.addJavascriptInterface(JavascriptBridge(), "Android")
        // Remote debugging of WebView contents is turned on only in debuggable builds on KitKat or
        // newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && AppUtils.isDebuggable()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        AppUtils.logEvent("Webview", "About to load url: " + if (AppUtils.isNonEmptyString(url)) url else "-")
        webView.loadUrl(url)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_hold, R.anim.slide_down_out_over_other)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article)
        setLimitsContainer(findViewById(R.id.incl_limits))
        initResponsibleGaming()
        loader = findViewById(R.id.loader)
        val bundle = intent.extras
        // Missing extras fall back to JavaScript off, no URL and no article mode.
        javascriptEnabled = bundle?.getBoolean("javascriptEnabled", false) ?: false
        val canClose: Boolean = bundle?.getBoolean("canClose", true) ?: true
        val hasUrl: Boolean = bundle?.containsKey("url") ?: false
        articleMode = bundle?.containsKey("articleId") ?: false

        if (hasUrl) {
            this.url = bundle?.getString("url") ?: ""
            // An empty url extra finishes the activity. Toolbar setup below still runs afterwards,
            // because only the no-url, no-article branch returns early.
            if (url.isNotEmpty()) {

                // load chat
                if (url == "chatUrl") {
                    // The chat marker is replaced by a fetched URL; on failure, the server
                    // configuration's chat URL is used. Neither path injects cookies, and loadPage
                    // runs from whichever callback fires.
                    loader.visibility = View.VISIBLE
                    AccountController<LiveChatDto>().fetchLiveChat(object : SuccessCallback<BaseResponse<LiveChatDto>>() { override fun accept(liveChatDtoBaseResponse: BaseResponse<LiveChatDto>) {
                        val url = liveChatDtoBaseResponse.data.liveChatUrl
                        this@WebViewActivity.url = url
                        loadPage()
                    } }, object : SuccessCallback<VolleyError>() { override fun accept(volleyError: VolleyError) {
                        AppUtils.logDebug(volleyError.message)
                        // use the default url from the server configuration
                        val url = SiteConfigManager.getInstance().serverConfiguration.chatUrl
                        this@WebViewActivity.url = url
                        loadPage()
                    } })
                } else {
                    // Cookies are injected unless useCookies is explicitly false.
                    val useCookies = bundle?.getBoolean("useCookies", true) ?: true
                    if (useCookies) {
                        injectCookies()
                    }
                    loadPage()
                }
            } else {
                finish()
            }

        } else {
            if (articleMode) {
                // The article base and the id text are joined with no separator, so base A/ and id
                // 42 give A/42.
                url = String.format("%s%s", SiteConfigManager.getInstance().articleUrl, bundle?.get("articleId"))
                val useCookies = bundle?.getBoolean("useCookies", true) ?: true
                if (useCookies) {
                    injectCookies()
                }
                loadPage()
            } else {
                // Without a URL or an article id there is nothing to show, so it finishes and
                // returns before toolbar setup.
                finish()
                return
            }
        }

        initToolbar()
        // The toolbar is hidden only when showToolbar is explicitly false.
        if (!(bundle?.getBoolean("showToolbar", true) ?: true)) {
            toolbar.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // webView is assigned only inside loadPage, so it may be unset if onCreate finished early
        // or the chat request never returned.
        if (::webView.isInitialized) {
            webView.destroy()
        }
        AppUtils.clearAllCookies(false)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only article mode walks back through WebView history. Other modes, and an article with
        // no history left, fall through to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && articleMode) {
            if (webView.canGoBack()) {
                webView.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        setScreenName("Casino Article")
        super.onResume()
    }

    /**
     * WebView calls these methods from page JavaScript on a background thread, not the main
     * thread. Each method that returns data sets its result before calling finish.
     */
    inner class JavascriptBridge {

        @JavascriptInterface
        fun close() {
            finish()
        }

        @JavascriptInterface
        fun myaccountClicked(relativeUrl: String?) {
            val intent = Intent().apply {
                putExtra("relativeUrl", relativeUrl)
            }
            // Result code 4 carries the page's relative URL for the caller.
            setResult(4, intent)
            finish()
        }

        @JavascriptInterface
        fun articleClicked(articleId: String?) {
            val intent = Intent().apply {
                putExtra("articleId", articleId)
            }
            // Result code 5 carries the clicked article id.
            setResult(5, intent)
            finish()
        }

        @JavascriptInterface
        fun casinoGameRequested(json: String?) {
            // Expects a JSON object with a string game and an integer pid. Null input, a missing
            // key or another value type throws here, so no result is set and the screen stays
            // open.
            val jsonObject = JSONObject(json)
            val resultIntent = Intent().apply {
                putExtra("game", jsonObject.get("game") as String)
                putExtra("pid", jsonObject.get("pid") as Int)
            }
            setResult(1, resultIntent)
            finish()
        }

        @JavascriptInterface
        fun casinoGameRequested(game: String?, pid: String?) {
            // This two-argument overload closes the screen without setting a result.
            finish()
        }

        @JavascriptInterface
        fun showToast(message: String?) {
            // The message is shown, then the screen closes.
            AppUtils.showToastForApp(message)
            finish()
        }

        @JavascriptInterface
        fun handleCta(json: String?) {
            // Parse the deep link action sent by the page
            val deserialize = WebViewDeepLinkActionDto.deserialize(json)
            // A null result from deserialize leaves the screen open with no result set.
            if (deserialize == null) {
                return
            }
            // Action types 1, 2 and 6 go back to the caller as JSON under result code 2. Type 5
            // only closes the screen, and any other type is ignored.
            when (deserialize.actionType) {
                1,
                2,
                6 -> {
                    val intent = Intent()
                    intent.putExtra("WebViewDeepLinkAction", GsonSerializer.getInstance().toJson(deserialize))
                    setResult(2, intent)
                    finish()
                }
                5 -> finish()
                else -> {}
            }
        }
    }
}
