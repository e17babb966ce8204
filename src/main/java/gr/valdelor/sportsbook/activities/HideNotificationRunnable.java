/*
 * Passed by MarkReadClickListener to its confirm dialog. It records the notification title through
 * storeDeepLink and hides the bar; TopNotificationCallback keeps the bar hidden for a title that
 * matchesLastDeepLink.
 */
package gr.valdelor.sportsbook.activities;

import android.view.View;

class HideNotificationRunnable implements Runnable{

    final MarkReadClickListener markReadClickListener;

    HideNotificationRunnable(MarkReadClickListener markReadClickListener){
        this.markReadClickListener = markReadClickListener;
    }

    @Override
    public void run() {
        markReadClickListener.topNotificationCallback.activity.storeDeepLink(markReadClickListener.topNotification.getTitle());
        markReadClickListener.topNotificationCallback.activity.topNotificationLayout.setVisibility(View.GONE);
    }

}
