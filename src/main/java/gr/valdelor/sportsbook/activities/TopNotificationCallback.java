/*
 * Handles the top notification response for the main activity. It hides the bar when the title is
 * empty or matches the last stored deep link, and otherwise shows the title. A notification with
 * an article URL makes the whole bar open that article and hides the mark-read button. A
 * notification without one shows the button, which opens the mark-read dialog.
 */
package gr.valdelor.sportsbook.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.helpers.SuccessCallback;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.models.TopNotificationDto;

class TopNotificationCallback extends SuccessCallback<BaseResponse<TopNotificationDto>> {

    final MainActivity activity;

    TopNotificationCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(BaseResponse<TopNotificationDto> baseResponse) {
        final TopNotificationDto topNotification = baseResponse.getData();
        final String text = topNotification.getTitle();

        // A title already stored by HideNotificationRunnable keeps the bar hidden on later
        // responses.
        if (!(AppUtils.isNonEmptyString(text)) || activity.matchesLastDeepLink(topNotification.getTitle())) {
            activity.topNotificationLayout.setVisibility(View.GONE);
            return;
        }

        activity.topNotificationLayout.setVisibility(View.VISIBLE);
        final TextView notificationText = (TextView) activity.topNotificationLayout.findViewById(R.id.top_notification_text);
        final Button markReadButton = (Button) activity.topNotificationLayout.findViewById(R.id.btn_more);

        notificationText.setText(topNotification.getTitle());
        // Betslip positions are updated only on the visible path, after the bar has been shown.
        activity.updateBetslipPositions(0L);

        // Null and empty URLs both take the mark-read branch.
        if (topNotification.getArticleUrl() != null && !topNotification.getArticleUrl().equals("")) {
            activity.topNotificationLayout.setClickable(true);
            final String articleUrl = topNotification.getArticleUrl();
            activity.topNotificationLayout.setOnClickListener(new ArticleClickListener(this, articleUrl));
            markReadButton.setVisibility(View.GONE);
        } else {
            // The same layout is reused across responses, so a previous article notification's
            // listener and clickability are cleared here.
            activity.topNotificationLayout.setOnClickListener(null);
            activity.topNotificationLayout.setClickable(false);
            markReadButton.setVisibility(View.VISIBLE);
            markReadButton.setOnClickListener(new MarkReadClickListener(this, text, topNotification));
        }
    }

}
