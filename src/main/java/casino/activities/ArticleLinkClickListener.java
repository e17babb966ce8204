/*
 * Click handler for the top notification banner when it carries an article URL; it opens that URL
 * in the activity's web view.
 */
package casino.activities;

import android.view.View;

class ArticleLinkClickListener implements View.OnClickListener {
    final TopNotificationCallback callback;
    final String articleUrl;

    ArticleLinkClickListener(TopNotificationCallback callback, String articleUrl) {
        this.callback = callback;
        this.articleUrl = articleUrl;
    }

    @Override
    public void onClick(View v) {
        callback.activity.openWebView(callback.activity, articleUrl, null, false);
    }
}
