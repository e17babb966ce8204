/*
 * Receives the fingerprint dialog's outcome for a login redirection. Failure and cancel both fall
 * back to the login screen with the saved bundle. Success logs in through the registered listener
 * with the stored encrypted credentials and gives each outcome to a helper.
 * UserLoginSuccessListener forwards the action. Connectivity errors, validation errors, account
 * lock and logout each reset the activity's pendingTabId, and a locked account also wipes the
 * saved credentials and fingerprint settings before showing the locked-account error.
 */
package casino.activities;

import android.os.Bundle;

import common.helpers.ListenerHolder;
import common.helpers.AppPrefs;
import common.helpers.fingerprint.FingerprintDialog;
import common.models.LoginRedirectionAction;

class FingerprintLoginCallback implements FingerprintDialog.FingerprintCallback {
    final CasinoBaseActivity activity;
    final LoginRedirectionAction action;
    final Bundle bundle;

    FingerprintLoginCallback(CasinoBaseActivity activity, LoginRedirectionAction action, Bundle bundle) {
        this.activity = activity;
        this.action = action;
        this.bundle = bundle;
    }

    @Override
    public void onFailed() {
        activity.openLoginOnRestore(bundle);
    }

    @Override
    public void onCancelled() {
        activity.openLoginOnRestore(bundle);
    }

    @Override
    public void onSuccess() {
        ListenerHolder.getInstance().getListener().login(activity, AppPrefs.getEncryptedUsername(), AppPrefs.getEncryptedPassword(), "fingerprint", new UserLoginSuccessListener(this), new ConnectivityErrorListener(this), this::onAccountLocked, null, new FingerprintValidationErrorListener(this), null, activity.createLogoutListener(this::clearPendingTab), null);
    }

    private void onAccountLocked() {
        activity.pendingTabId = Integer.MIN_VALUE;
        AppPrefs.clearEncryptedCredentials();
        AppPrefs.setFingerprintEnabled(false);
        AppPrefs.setAskedForFingerprint(false);

        activity.onErrorMessage("forgotpassword?reason=locked");
    }

    private void clearPendingTab() {
        activity.pendingTabId = Integer.MIN_VALUE;
    }
}
