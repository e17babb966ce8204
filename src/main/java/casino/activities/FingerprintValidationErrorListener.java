/*
 * Handles a credential validation failure from fingerprint login. It clears the pending tab,
 * deletes the stored encrypted credentials, turns fingerprint login off and resets the
 * asked-for-fingerprint flag, so the user is offered fingerprint again later. It then shows a
 * confirm dialog whose OK action opens the login screen.
 */
package casino.activities;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.helpers.AppPrefs;
import common.helpers.SuccessCallback;

class FingerprintValidationErrorListener extends SuccessCallback<String> {

    final FingerprintLoginCallback callback;

    FingerprintValidationErrorListener(FingerprintLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(String s) {
        callback.activity.pendingTabId = Integer.MIN_VALUE;
        AppPrefs.clearEncryptedCredentials();
        AppPrefs.setFingerprintEnabled(false);
        AppPrefs.setAskedForFingerprint(false);

        AppUtils.showConfirmDialog(callback.activity, null, AppUtils.getString(R.string.fingerprint___login_validation_error), AppUtils.getString(R.string.generic___ok_caps), AppUtils.getString(R.string.generic___cancel), this::openLoginScreen, null, false);
    }

    private void openLoginScreen() {
        callback.activity.openLoginScreen();
    }
}
