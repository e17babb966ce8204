/*
 * Shows a web page in a WebView and reports the page's choices back to the caller as activity
 * results. The page is picked from intent extras. A "url" extra is loaded after copying the app's
 * HTTP cookies into the WebView. The special value "chatUrl" is first resolved by a live-chat
 * request, with the configured chat URL as fallback. An "articleId" extra is appended to the
 * article base URL. Pages call back through a JavaScript bridge named "Android", whose methods
 * close the activity.
 */
package com.jaltalin.common.activities;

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
import com.jaltalin.common.AnimIds;
import com.jaltalin.common.LayoutIds;
import com.jaltalin.common.ViewIds;
import com.jaltalin.common.controllers.RequestController;
import com.jaltalin.common.helpers.ConfigManager;
import com.jaltalin.common.helpers.ModelUtils;
import com.jaltalin.common.helpers.ResponseListener;
import com.jaltalin.common.models.BaseResponse;
import com.jaltalin.common.models.LiveChatDto;
import com.jaltalin.common.ui.widgets.BaseWebViewClient;

import java.net.CookieHandler;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonWebViewActivity extends BaseActivity {
    private WebView webView;
    public String url;
    private View loadingView;
    /**
     * Set from the "javascriptEnabled" extra, defaulting to false. Without it, neither the bridge
     * nor the script injected after loading can run.
     */
    boolean javascriptEnabled;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(AnimIds.finishEnter, AnimIds.finishExit);
    }

    public void syncCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // Assumes the process-wide default CookieHandler is a java.net.CookieManager; if it is
        // unset or of another type, this line throws.
        CookieStore cookieStore = ((java.net.CookieManager) CookieHandler.getDefault()).getCookieStore();

        URI uri = null;
        try {
            uri = new URI(ConfigManager.getInstance().getBaseUrl());
        } catch (URISyntaxException ignored) {
        }

        if (uri != null) {
            // Only cookies stored for the base URL are copied, and an unparsable base URL copies
            // none. Domain and path are appended so the WebView scopes each cookie as the HTTP
            // stack did.
            for (HttpCookie cookie : cookieStore.get(uri)) {
                String cookieString = cookie.toString();
                cookieString += "; domain=" + cookie.getDomain();
                cookieString += "; path=" + cookie.getPath();
                cookieManager.setCookie(uri.toString(), cookieString);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityCommonWebView);

        loadingView = (View) findViewById(ViewIds.loadingView);

        // The activity must be launched with extras; otherwise the getBoolean call below throws.
        Bundle extras = getIntent().getExtras();

        javascriptEnabled = extras.getBoolean("javascriptEnabled", false);
        extras.getBoolean("canClose", true);

        if (extras.containsKey("url")) {
            this.url = extras.getString("url");

            if (ModelUtils.isNotEmpty(this.url)) {
                // "chatUrl" is a marker, not an address. The real URL arrives asynchronously, so
                // the loader shows meanwhile and the web view is only set up in the callbacks.
                if (this.url.equals("chatUrl")) {
                    loadingView.setVisibility(View.VISIBLE);

                    new RequestController<BaseResponse<LiveChatDto>>().getLiveChat(new ResponseListener<BaseResponse<LiveChatDto>>() {
                        @Override
                        public void onResponse(BaseResponse<LiveChatDto> result) {
                            url = result.getData().getLiveChatUrl();
                            loadWebPage();
                        }
                    }, new ResponseListener<VolleyError>() {
                        @Override
                        public void onResponse(VolleyError error) {
                            ModelUtils.logError(error.getMessage());

                            // Use the static chat URL from config as a fallback.
                            url = ConfigManager.getInstance().getChatSettings().getChatUrl();

                            loadWebPage();
                        }
                    });
                } else {
                    // Sync cookies to webview.
                    syncCookies();

                    loadWebPage();
                }
            } else {
                finish();
            }
        } else if (extras.containsKey("articleId")) {
            // The id is appended as is, so a base ending in "/articles/" with id 42 gives
            // "/articles/42".
            this.url = String.format("%s%s", ConfigManager.getInstance().getArticleBaseUrl(), extras.get("articleId"));
            loadWebPage();
        } else {
            finish();
            return;
        }

        initToolbar();

        if (!extras.getBoolean("showToolbar", true)) {
            toolbarView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The web view is only created once a page is loaded.
        if (this.webView != null) {
            this.webView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        trackScreen("Casino Article");
        super.onResume();
    }

    /**
     * Methods here are exposed to page JavaScript as window.Android and run on a WebView
     * background thread. Result codes are 5 for an article, 4 for an account page and 1 for a
     * game. close, showToast and the two-argument casinoGameRequested set no result.
     */
    class WebAppInterface {
        @JavascriptInterface
        public void articleClicked(String articleId) {
            Intent returnIntent = new Intent();

            returnIntent.putExtra("articleId", articleId);
            setResult(5, returnIntent);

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
        public void showToast(String toast) {
            ModelUtils.showToast(toast);

            finish();
        }

        @JavascriptInterface
        public void close() {
            finish();
        }

        @JavascriptInterface
        public void casinoGameRequested(String name, String translationKey) {
            finish();
        }

        /**
         * Expects JSON like {"game":"slots","pid":12}. A missing key throws JSONException, and a
         * pid that is not an Integer fails the cast, so no result is set.
         */
        @JavascriptInterface
        public void casinoGameRequested(String gameData) throws JSONException {
            JSONObject casinoGameDto = new JSONObject(gameData);

            String game = (String) casinoGameDto.get("game");
            int pid = (Integer) casinoGameDto.get("pid");

            Intent returnIntent = new Intent();

            returnIntent.putExtra("game", game);
            returnIntent.putExtra("pid", pid);

            setResult(1, returnIntent);

            finish();
        }
    }

    /**
     * May run from a network callback, so the web view is looked up and stored here for onDestroy.
     * The bridge is added before loadUrl so page scripts can reach it.
     */
    void loadWebPage() {
        this.webView = (WebView) findViewById(ViewIds.webView);

        loadingView.setVisibility(View.VISIBLE);

        final WebChromeClient webChromeClient = new WebChromeClient();

        this.webView.setWebChromeClient(webChromeClient);
        this.webView.setWebViewClient(new BaseWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                ModelUtils.logDebug("Webview", "Page finished loading with url: " + (ModelUtils.isNotEmpty(url) ? url : "-"));

                // Clears the href of every .js-groupbutton element, which depends on JavaScript
                // being enabled and the page providing jQuery.
                webView.loadUrl("javascript:$('.js-groupbutton').attr('href','')");

                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });

        final WebSettings webViewSettings = this.webView.getSettings();

        webViewSettings.setJavaScriptEnabled(javascriptEnabled);
        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setDatabaseEnabled(true);

        this.webView.addJavascriptInterface(new WebAppInterface(), "Android");

        ModelUtils.logDebug("Webview", "About to load url: " + (ModelUtils.isNotEmpty(url) ? url : "-"));

        this.webView.loadUrl(this.url);
    }
}
