/*
 * Click handler for the top notification's button, set when no article link exists. It shows a
 * confirm dialog with the title as message, close and mark-read labels, and a
 * HideNotificationRunnable as one of its actions.
 */
package casino.activities;

import android.view.View;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.models.TopNotificationDto;

class MarkReadClickListener implements View.OnClickListener {
    final TopNotificationCallback callback;
    final String title;
    final TopNotificationDto notification;

    MarkReadClickListener(TopNotificationCallback callback, String title, TopNotificationDto notification) {
        this.callback = callback;
        this.title = title;
        this.notification = notification;
    }

    @Override
    public void onClick(View v) {
        // The runnable later reads callback and notification back from this listener, so both
        // fields must be set in the constructor.
        AppUtils.showConfirmDialogWithCancel(
                callback.activity,
                null,
                title,
                AppUtils.getString(R.string.generic___close),
                AppUtils.getString(R.string.main___top_notification_popup_mark_read_button),
                true,
                null, new HideNotificationRunnable(this),
                true
        );
    }
}
