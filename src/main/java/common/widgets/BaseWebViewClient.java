/*
 * Decides for each navigation whether the web view loads the URL itself or hands it to the system.
 * Both shouldOverrideUrlLoading variants go through openExternally. False lets the web view load
 * the page; true means the app has taken over.
 */
package common.widgets;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import common.helpers.AppUtils;

/**
 * Web view client of the app's pages: http(s) links load in the web view itself, other schemes
 * (tel:, mailto:, market:, app links) are handed to the system.
 */
public class BaseWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A null request or a null URL gives false, so the web view loads normally.
        return request != null && request.getUrl() != null && openExternally(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return openExternally(view, url);
    }

    private boolean openExternally(WebView view, String url) {
        if (url == null || view == null)
            return false;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // A URL with no scheme, such as a relative "page.html", stays in the web view. So do
        // "about:blank" and "javascript:" URLs.
        if (scheme == null || scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")
                || scheme.equalsIgnoreCase("javascript") || scheme.equalsIgnoreCase("about"))
            return false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets startActivity work even when the web view's context is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtils.logException(e);
        }
        // Returns true even when no app could open the URI. The link is then dropped rather than
        // loaded, and the exception is only logged.
        return true;
    }
}
