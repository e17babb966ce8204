/*
 * Shows the login error text it receives under the password field and leaves the dialog open for
 * another try.
 */
package common.helpers;

class LoginErrorCallback extends SuccessCallback<String> {

    final PasswordSubmitListener listener;

    LoginErrorCallback(PasswordSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(String fingerprintIdRes) {
        listener.shower.inputLayout.setError(fingerprintIdRes);
    }
}
