/*
 * Handles the top-notification response requested on each onResumeFragments. It hides the banner
 * when there is nothing to show; otherwise it fills in the text and wires either an article click
 * or a mark-read button. Both click listeners reach the banner and web view through this object's
 * activity field.
 */
package casino.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.helpers.SuccessCallback;
import common.models.BaseResponse;
import common.models.TopNotificationDto;

class TopNotificationCallback extends SuccessCallback<BaseResponse<TopNotificationDto>> {
    final MainActivity activity;

    TopNotificationCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(BaseResponse<TopNotificationDto> result) {
        final TopNotificationDto notification = result.getData();

        // Three cases hide the banner: no data, a null or empty title, or a title the activity
        // reports as dismissed.
        if (notification == null || !AppUtils.isNonEmptyString(notification.getTitle()) || activity.isNotificationDismissed(notification.getTitle())) {
            this.activity.topNotificationLayout.setVisibility(View.GONE);
            return;
        }

        this.activity.topNotificationLayout.setVisibility(View.VISIBLE);

        final TextView tv = (TextView) this.activity.topNotificationLayout.findViewById(R.id.top_notification_text);
        final Button button = (Button) this.activity.topNotificationLayout.findViewById(R.id.btn_more);
        final String message = notification.getTitle();

        tv.setText(notification.getTitle());

        // A non-empty article URL makes the whole banner clickable and hides the button. Otherwise
        // the click listener and clickability are cleared, so a banner reused from an earlier
        // fetch drops any old article link.
        if (notification.getArticleUrl() != null && !notification.getArticleUrl().equals("")) {
            activity.topNotificationLayout.setClickable(true);
            final String articleUrl = notification.getArticleUrl();
            activity.topNotificationLayout.setOnClickListener(new ArticleLinkClickListener(this, articleUrl));

            button.setVisibility(View.GONE);
        } else {
            activity.topNotificationLayout.setOnClickListener(null);
            activity.topNotificationLayout.setClickable(false);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new MarkReadClickListener(this, message, notification));
        }
    }
}
