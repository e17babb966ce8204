/*
 * Handles a connectivity failure during fingerprint login: it resets the activity's sportsbook
 * redirect tab to NONE and shows a generic connectivity error alert, ignoring the passed message
 * text.
 */
package gr.valdelor.sportsbook.activities;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.helpers.SuccessCallback;
import common.models.LoginRedirectionAction;

class ConnectivityErrorListener extends SuccessCallback<String> {

    final FingerprintLoginCallback loginCallback;

    ConnectivityErrorListener(FingerprintLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void accept(String errorMessage) {
        loginCallback.activity.sportsBookRedirectionTab = LoginRedirectionAction.SbRedirectionTab.NONE;

        AppUtils.showAlertDialog(
                loginCallback.activity,
                null,
                AppUtils.getString(R.string.generic___error_connectivity)
        );
    }

}
