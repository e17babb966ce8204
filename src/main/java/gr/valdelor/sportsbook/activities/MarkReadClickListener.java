/*
 * Opens a confirm dialog with the notification text when the mark-read button is tapped. The
 * dialog receives a HideNotificationRunnable built from this listener, and the runnable reads the
 * callback and notification kept here to store the title and hide the bar.
 */
package gr.valdelor.sportsbook.activities;

import android.view.View;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;

import gr.valdelor.sportsbook.models.TopNotificationDto;

class MarkReadClickListener implements View.OnClickListener {

    final TopNotificationCallback topNotificationCallback;
    final String text;
    final TopNotificationDto topNotification;

    MarkReadClickListener(TopNotificationCallback topNotificationCallback, String text, TopNotificationDto topNotificationDto) {
        this.topNotificationCallback = topNotificationCallback;
        this.text = text;
        this.topNotification = topNotificationDto;
    }

    @Override
    public void onClick(View v) {
        // Passes the notification text and the close and mark-read labels. The argument just
        // before the runnable is null, so the HideNotificationRunnable is the only runnable given
        // to the dialog.
        AppUtils.showConfirmDialogWithCancel(
            topNotificationCallback.activity,
            null,
            text,
            AppUtils.getString(R.string.generic___close),
            AppUtils.getString(R.string.main___top_notification_popup_mark_read_button),
            true,
            null,
            new HideNotificationRunnable(this),
            true
        );
    }

}
