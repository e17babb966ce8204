/*
 * Handles the result of the event screen that DialogConfirmListener reopens: it shows the returned
 * message as a warning toast, then runs back handling on that listener's activity.
 */
package gr.valdelor.sportsbook.activities;

import common.helpers.AppUtils;
import gr.valdelor.sportsbook.fragments.SportsbookBaseFragment;

class BackAfterResultListener implements SportsbookBaseFragment.ResultCallback {

    final DialogConfirmListener dialogConfirmListener;

    BackAfterResultListener(DialogConfirmListener dialogConfirmListener) {
        this.dialogConfirmListener = dialogConfirmListener;
    }

    @Override
    public void onResult(String msg, boolean okPressed) {
        AppUtils.showWarningToast(msg);
        dialogConfirmListener.activity.onBackPressed();
    }

}
