/*
 * Opens a notification's article in the app's web view when the top notification bar is tapped. It
 * reaches the activity through the callback that installed this listener.
 */
package gr.valdelor.sportsbook.activities;

import android.view.View;

class ArticleClickListener implements View.OnClickListener {

    final TopNotificationCallback topNotificationCallback;
    final String articleUrl;

    ArticleClickListener(TopNotificationCallback topNotificationCallback, String articleUrl){
        this.topNotificationCallback = topNotificationCallback;
        this.articleUrl = articleUrl;
    }

    @Override
    public void onClick(View v) {
        BaseActivity baseActivity = topNotificationCallback.activity;
        baseActivity.openWebView(baseActivity, articleUrl, null, false);
    }

}
