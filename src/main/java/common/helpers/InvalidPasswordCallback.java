/*
 * Shows a fixed, localized invalid-password message under the password field when login rejects
 * the password. The result string is ignored and the dialog stays open.
 */
package common.helpers;

import com.kaizengaming.betano.R;

class InvalidPasswordCallback extends SuccessCallback<String> {

    final PasswordSubmitListener listener;

    InvalidPasswordCallback(PasswordSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(String result) {
        listener.shower.inputLayout.setError(AppUtils.getString(R.string.login___error_password_invalid));
    }
}
