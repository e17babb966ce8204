/*
 * Handles a validation error from fingerprint login. It clears the redirect tab, forgets the
 * stored credentials and fingerprint settings, and shows a confirm dialog. The dialog's OK opens
 * the login screen, while cancel has no action.
 */
package gr.valdelor.sportsbook.activities;

import com.kaizengaming.betano.R;

import common.helpers.AppPrefs;
import common.helpers.AppUtils;
import common.helpers.SuccessCallback;
import common.models.LoginRedirectionAction;

class ValidationErrorListener extends SuccessCallback<String> {

    final FingerprintLoginCallback loginCallback;

    ValidationErrorListener(FingerprintLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void accept(String errorMessage) {
        loginCallback.activity.sportsBookRedirectionTab = LoginRedirectionAction.SbRedirectionTab.NONE;

        // Because fingerprint is now disabled, handleLoginRedirect goes straight to the plain
        // login screen next time.
        AppPrefs.clearEncryptedCredentials();
        AppPrefs.setFingerprintEnabled(false);
        AppPrefs.setAskedForFingerprint(false);

        // show dialog //
        AppUtils.showConfirmDialog(
                loginCallback.activity,
                null,
                AppUtils.getString(R.string.fingerprint___login_validation_error),
                AppUtils.getString(R.string.generic___ok_caps),
                AppUtils.getString(R.string.generic___cancel),
                new ValidationErrorOkRunnable(this),
                null,
                false
        );
    }

}
