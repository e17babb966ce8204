/*
 * Handles each tap on Save by sending a login with the entered password. Each tap builds a fresh
 * set of callbacks, and each one holds this listener so it can reach the dialog and the shower's
 * fields. Success closes the dialog and passes the password on, an error or an invalid password
 * marks the field, and a failure closes the dialog.
 */
package common.helpers;

import android.view.View;

import common.models.BaseResponse;
import common.models.UserDto;

class PasswordSubmitListener implements View.OnClickListener {

    final PasswordDialogShower shower;
    final androidx.appcompat.app.AlertDialog dialog;

    PasswordSubmitListener(PasswordDialogShower shower,
                           androidx.appcompat.app.AlertDialog dialog) {
        this.shower = shower;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SuccessCallback<BaseResponse<UserDto>> loginSuccessCallback = new LoginSuccessCallback(this);
        SuccessCallback<String> loginErrorCallback = new LoginErrorCallback(this);
        Runnable loginFailureCallback = new LoginFailureCallback(this);
        SuccessCallback<String> invalidPasswordCallback = new InvalidPasswordCallback(this);

        // Passes the getSessionToken value, the field text, the form name "loginForm", the four
        // callbacks and the activity's default logout listener; the remaining slots are null.
        ListenerHolder.getInstance().getListener()
                .login(shower.activity,
                        ListenerHolder.getInstance().getListener().getSessionToken(),
                        String.valueOf(shower.passwordField.getText()),
                        "loginForm",
                        loginSuccessCallback,
                        loginErrorCallback,
                        loginFailureCallback,
                        null,
                        invalidPasswordCallback,
                        null,
                        shower.activity.createDefaultLogoutListener(),
                        null);
    }
}
