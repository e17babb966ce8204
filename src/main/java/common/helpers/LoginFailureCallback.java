/*
 * Closes the password dialog when login fails, then runs the failure runnable, or the cancel
 * runnable when no failure runnable was given.
 */
package common.helpers;

class LoginFailureCallback implements Runnable {

    final PasswordSubmitListener listener;

    LoginFailureCallback(PasswordSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.dialog.dismiss();
        if(listener.shower.failureRunnable != null)
            listener.shower.failureRunnable.run();
        else if(listener.shower.cancelRunnable != null)
            listener.shower.cancelRunnable.run();
    }
}
