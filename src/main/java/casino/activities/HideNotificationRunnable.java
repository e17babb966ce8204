/*
 * Action given to the mark-read dialog: it stores the notification's title through the activity
 * and hides the top notification banner.
 */
package casino.activities;

import android.view.View;

class HideNotificationRunnable implements Runnable {
    final MarkReadClickListener listener;

    HideNotificationRunnable(MarkReadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        MainActivity activity = listener.callback.activity;
        activity.rememberNotification(listener.notification.getTitle());
        activity.topNotificationLayout.setVisibility(View.GONE);
    }
}
