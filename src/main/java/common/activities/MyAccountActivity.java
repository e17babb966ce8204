/*
 * Shows one account web page from the "url" extra in a WebView and lets that page call back into
 * the app. onCreate injects the fields, reads the extras, and finishes at once when the address is
 * null or empty. Otherwise loadPage copies the app's HTTP cookies into the WebView, shows the
 * loader until a page finishes, enables JavaScript and DOM storage, registers AccountBridge, and
 * loads the address. canClose controls the back button, the home button and the bridge's close.
 * WebView calls the bridge methods on a background thread, so any UI work they do is moved to the
 * main thread.
 */
package common.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.helpers.CookieManagerHolder;
import common.helpers.ParamsCallback;
import common.helpers.SiteConfigManager;
import common.helpers.personalization.RealRegistrationEvents;
import common.interfaces.ActivityDialogHandler;
import common.models.TerritoryDto;
import common.widgets.BaseWebViewClient;
import gr.valdelor.sportsbook.BetApplication;
import gr.valdelor.sportsbook.activities.BaseActivity;

import java.net.HttpCookie;

/**
 * The account pages (deposit, withdrawal, forgotten password, pop-ups, missions...) shown as web
 * pages. Extras: "url" the page to open, "canClose" whether the page may be closed (default
 * true), "otherMini" opened as in-app browser. The page talks back through the "Android" bridge:
 * identity verification, registration done, close.
 */
public class MyAccountActivity extends BaseActivity {
    /**
     * May stay null; registrationCompleted then sends nothing.
     */
    ParamsCallback personalizationManager;
    /**
     * May stay null; startIdentification then does nothing.
     */
    ActivityDialogHandler identVerifier;

    private WebView webView;
    private View loader;
    private String url;
    private boolean canClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((BetApplication) getApplication()).getAppComponent().createUiSubcomponent().create(this).injectMyAccountActivity(this);
        // Injection runs first, so the injected fields are already set while the base onCreate
        // runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        loader = findViewById(R.id.loader);
        Bundle args = getIntent().getExtras();
        url = args != null ? args.getString("url") : null;
        // Defaults to true when there are no extras or no "canClose" key; only an explicit false
        // blocks closing.
        canClose = args == null || args.getBoolean("canClose", true);
        if (!AppUtils.isNonEmptyString(url)) {
            // The screen finishes before webView is assigned, which is why onBackPressed and
            // onDestroy check it for null.
            finish();
            return;
        }
        loadPage();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void loadPage() {
        webView = findViewById(R.id.wv_article);
        if (loader != null)
            loader.setVisibility(View.VISIBLE);
        // Cookies are copied before loadUrl, so the first request already carries them.
        syncCookies();
        webView.setWebViewClient(new BaseWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                // Runs after every finished page, including later navigations inside the WebView.
                if (loader != null)
                    loader.setVisibility(View.GONE);
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Registered before loadUrl, so scripts on the first loaded page can already see the
        // "Android" object.
        webView.addJavascriptInterface(new AccountBridge(), "Android");
        webView.loadUrl(url);
    }

    /**
     * Hands the session cookies of the API calls to the web view, so the account pages open
     * logged in.
     */
    private void syncCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (HttpCookie cookie : CookieManagerHolder.getInstance().getCookieManager().getCookieStore().getCookies()) {
            // Only the name, value and a root path are copied; a cookie sid with value abc becomes
            // "sid=abc; path=/", set for the page's address.
            cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue() + "; path=/");
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first; the activity closes on back only when
        // there is no history and canClose is true, otherwise the press does nothing.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        if (canClose)
            super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When canClose is false, home falls through to the default handling.
        if (item.getItemId() == android.R.id.home && canClose) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (webView != null)
            webView.destroy();
        super.onDestroy();
    }

    class AccountBridge {
        /**
         * Starts the identity verification at the given address; the page is reloaded when it
         * ends.
         */
        @JavascriptInterface
        public void startIdentification(final String identUrl) {
            // Both the popup and the later reload touch views, so they run on the UI thread.
            runOnUiThread(() -> {
                if (identVerifier == null)
                    return;
                identVerifier.showPopup(MyAccountActivity.this);
                identVerifier.executeWithCallback(identUrl, () -> runOnUiThread(() -> webView.reload()));
            });
        }

        @JavascriptInterface
        public void registrationCompleted() {
            if (personalizationManager == null)
                return;
            TerritoryDto territory = SiteConfigManager.getInstance().getSavedTerritory();
            // With no saved territory, the event is sent with an empty country.
            personalizationManager.accept(RealRegistrationEvents.Factory.createRealRegistration(territory != null ? territory.getCountry() : ""));
        }

        @JavascriptInterface
        public void close() {
            // Ignored when canClose is false.
            if (canClose)
                runOnUiThread(MyAccountActivity.this::finish);
        }
    }
}
