/*
 * Shows one web page in a WebView, taking its address from the intent extras. A "url" extra is
 * used directly, except that the value "chatUrl" triggers a live-chat request whose answer
 * supplies the address; on error the address falls back to the configured chat URL. An "articleId"
 * extra is appended to the article base URL. Only a direct address first gets cookies copied from
 * the default java.net cookie store into the WebView. The page reports back through a JavaScript
 * object named "Android", whose methods set a result code and extras and then close the activity.
 */
package common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.volley.VolleyError;
import com.kaizengaming.betano.R;

import common.controllers.AccountController;
import common.helpers.AppUtils;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.models.BaseResponse;
import common.models.LiveChatDto;
import common.widgets.BaseWebViewClient;

import java.net.CookieHandler;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonWebViewActivity extends BaseActivity {
    private WebView webView;
    public String url;
    /**
     * Read from the extras with a default of false and applied to the WebView settings in
     * loadWebPage.
     */
    boolean javascriptEnabled;
    private View loader;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_hold, R.anim.slide_down_out_over_other);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        loader = findViewById(R.id.loader);
        // The code below reads extras without a null check, so the launching intent must carry an
        // extras bundle.
        Bundle args = getIntent().getExtras();

        javascriptEnabled = args.getBoolean("javascriptEnabled", false);
        args.getBoolean("canClose", true);

        if (args.containsKey("url")) {
            url = args.getString("url");
            if (AppUtils.isNonEmptyString(url)) {
                // "chatUrl" is treated as a marker, not as an address. The loader is shown while
                // the live-chat address is fetched asynchronously, and onCreate goes on to set up
                // the toolbar without waiting.
                if (url.equals("chatUrl")) {
                    loader.setVisibility(View.VISIBLE);
                    new AccountController<LiveChatDto>().fetchLiveChat(new SuccessCallback<BaseResponse<LiveChatDto>>() {
                        @Override
                        public void accept(BaseResponse<LiveChatDto> response) {
                            // The address returned in the response replaces the marker before the
                            // page is loaded.
                            url = response.getData().getLiveChatUrl();
                            loadWebPage();
                        }
                    }, new SuccessCallback<VolleyError>() {
                        @Override
                        public void accept(VolleyError error) {
                            AppUtils.logDebug(error.getMessage());
                            // On a request error, the chat URL from the server configuration is
                            // loaded instead.
                            url = SiteConfigManager.getInstance().getServerConfig().getChatUrl();
                            loadWebPage();
                        }
                    });
                } else {
                    // Only this branch copies cookies; chat and article pages load without the
                    // sync.
                    syncCookies();
                    loadWebPage();
                }
            } else {
                // finish() only schedules the close, so the toolbar setup below still runs for an
                // empty address.
                finish();
            }
        } else if (args.containsKey("articleId")) {
            // The id is formatted with %s after the base, so base B and articleId 42 give B42.
            url = String.format("%s%s", SiteConfigManager.getInstance().getArticleUrl(), args.get("articleId"));
            loadWebPage();
        } else {
            finish();
            // Returning here skips the toolbar setup when neither extra is present.
            return;
        }

        initToolbar();
        // showToolbar defaults to true, so the toolbar is hidden only when the extra is explicitly
        // false.
        if (!args.getBoolean("showToolbar", true)) {
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is still null if loadWebPage never ran, for example when closing before the chat
        // request answers.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // The screen name is set before super.onResume so that the base class already has it
        // during resume.
        setScreenName("Casino Article");
        super.onResume();
    }

    /**
     * Cookies are looked up under the configured base URL but filtered against the host of the
     * page being opened. Each matching cookie is set on the WebView cookie manager for that page's
     * address.
     */
    public void syncCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // The cast requires the default CookieHandler to be a java.net.CookieManager; any other
        // handler throws a ClassCastException here.
        java.net.CookieManager cm = (java.net.CookieManager) CookieHandler.getDefault();
        CookieStore cookieJar = cm.getCookieStore();
        URI cookieUri = null;

        try {
            cookieUri = new URI(SiteConfigManager.getInstance().getBaseUrl());
        } catch (URISyntaxException e) {
            //ignore this
        }
        String host = null;
        try {
            host = new URI(url).getHost();
        } catch (URISyntaxException e) {
            //ignore this
        }
        // If either address fails to parse, its value stays null and no cookies are copied.
        if (cookieUri != null && host != null) {
            List<HttpCookie> cookies = cookieJar.get(cookieUri);

            for (HttpCookie cookie : cookies) {
                if (!appliesToHost(cookie, host, cookieUri)) {
                    continue;
                }
                // The cookie's string form gives the name/value pair, and its domain and path are
                // appended so the WebView scopes the cookie the same way.
                String s = cookie.toString() + "; domain=" + cookie.getDomain() + "; path=" + cookie.getPath();
                cookieManager.setCookie(url, s);
            }
        }
    }

    private static boolean appliesToHost(HttpCookie cookie, String host, URI cookieUri) {
        String domain = cookie.getDomain();
        if (domain == null) {
            return host.equalsIgnoreCase(cookieUri.getHost());
        }
        return HttpCookie.domainMatches(domain, host);
    }


    /**
     * This can run from the live-chat callbacks as well as from onCreate, so it looks up the
     * WebView itself and shows the loader until onPageFinished hides it.
     */
    void loadWebPage() {
        webView = findViewById(R.id.wv_article);
        loader.setVisibility(View.VISIBLE);
        WebChromeClient webChromeClient = new WebChromeClient();

        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new BaseWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AppUtils.logEvent("Webview", "Page finished loading with url: " + (AppUtils.isNonEmptyString(url) ? url : "-"));
                // Clear the links of the page's group buttons
                webView.loadUrl("javascript:$('.js-groupbutton').attr('href','')");
                if (loader != null) {
                    loader.setVisibility(View.GONE);
                }
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(this.javascriptEnabled);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);


        // The bridge is exposed to page script as window.Android; only its @JavascriptInterface
        // methods are callable from the page.
        webView.addJavascriptInterface(new JsBridge(), "Android");
        AppUtils.logEvent("Webview", "About to load url: " + (AppUtils.isNonEmptyString(url) ? url : "-"));
        webView.loadUrl(url);
    }

    /**
     * Every bridge method closes the activity. Result code 1 carries a game, 4 carries a relative
     * account URL and 5 carries an article value; showToast, close and the two-argument
     * casinoGameRequested leave the result unchanged.
     */
    class JsBridge {
        @JavascriptInterface
        public void showToast(String toast) {
            AppUtils.showToastForApp(toast);
            finish();
        }

        @JavascriptInterface
        public void casinoGameRequested(String gameName, String gameId) {
            finish();
        }

        @JavascriptInterface
        public void casinoGameRequested(String json) throws JSONException {
            // Malformed JSON throws a JSONException to the caller. "game" must be a string and
            // "pid" an int, otherwise the casts throw. For example, {"game":"g","pid":7} returns
            // result 1 with game=g and pid=7.
            JSONObject o = new JSONObject(json);
            String game = (String) o.get("game");
            int pid = (int) o.get("pid");

            Intent returnIntent = new Intent();
            returnIntent.putExtra("game", game);
            returnIntent.putExtra("pid", pid);
            setResult(1, returnIntent);

            finish();
        }

        @JavascriptInterface
        public void myaccountClicked(String relativeUrl) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("relativeUrl", relativeUrl);
            setResult(4, returnIntent);
            finish();
        }

        @JavascriptInterface
        public void articleClicked(String url) {
            Intent returnIntent = new Intent();
            // The page passes a URL, but it is returned under the "articleId" key.
            returnIntent.putExtra("articleId", url);
            setResult(5, returnIntent);
            finish();
        }

        @JavascriptInterface
        public void close() {
            finish();
        }
    }
}
