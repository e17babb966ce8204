/*
 * Reacts to the fingerprint dialog's outcome during a login redirect. Cancel or failure falls back
 * to the plain login screen with the saved bundle; success logs in with the stored encrypted
 * credentials. The listeners created here hold this callback and reach the activity and action
 * through its fields. The forgot-password, recreate and logout paths reset the sportsbook redirect
 * tab to NONE.
 */
package gr.valdelor.sportsbook.activities;

import android.os.Bundle;

import common.helpers.AppPrefs;
import common.helpers.ListenerHolder;
import common.helpers.fingerprint.FingerprintDialog;
import common.models.LoginRedirectionAction;

class FingerprintLoginCallback implements FingerprintDialog.FingerprintCallback {

    final BaseActivity activity;
    final LoginRedirectionAction action;
    final Bundle bundle;

    FingerprintLoginCallback(BaseActivity activity, LoginRedirectionAction action, Bundle bundle) {
        this.activity = activity;
        this.action = action;
        this.bundle = bundle;
    }

    @Override
    public void onCancelled() {
        activity.openLoginOnRestore(bundle);
    }

    @Override
    public void onFailed() {
        activity.openLoginOnRestore(bundle);
    }

    @Override
    public void onSuccess() {
        // The login is tagged with the source fingerprint. A loaded user leads to
        // onLoginRedirected with the saved action.
        ListenerHolder.getInstance().getListener().login(
                activity,
                AppPrefs.getEncryptedUsername(),
                AppPrefs.getEncryptedPassword(),
                "fingerprint",
                new UserLoadedListener(this),
                new ConnectivityErrorListener(this),
                this::openForgotPasswordAfterLock,
                null,
                new ValidationErrorListener(this),
                this::recreateAfterLoginFailure,
                activity.createLogoutListener(this::clearLoginRedirection),
                null
        );
    }

    /**
     * Wipes the stored credentials and both fingerprint flags, so handleLoginRedirect stops
     * offering fingerprint login. It then opens forgot password with reason locked.
     */
    private void openForgotPasswordAfterLock() {
        activity.sportsBookRedirectionTab = LoginRedirectionAction.SbRedirectionTab.NONE;
        AppPrefs.clearEncryptedCredentials();
        AppPrefs.setFingerprintEnabled(false);
        AppPrefs.setAskedForFingerprint(false);

        // open forgot password screen
        activity.onErrorMessage("forgotpassword?reason=locked");
    }

    /**
     * Clears the redirect tab before recreate, so the rebuilt activity starts with no pending tab.
     */
    private void recreateAfterLoginFailure() {
        activity.sportsBookRedirectionTab = LoginRedirectionAction.SbRedirectionTab.NONE;
        activity.recreate();
    }

    private void clearLoginRedirection() {
        activity.sportsBookRedirectionTab = LoginRedirectionAction.SbRedirectionTab.NONE;
    }
}
