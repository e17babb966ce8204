/*
 * OK action of the fingerprint validation error dialog: it reaches the activity through the
 * listener's login callback and opens the login screen.
 */
package gr.valdelor.sportsbook.activities;

class ValidationErrorOkRunnable implements Runnable {

    final ValidationErrorListener validationListener;

    ValidationErrorOkRunnable(ValidationErrorListener validationListener) {
        this.validationListener = validationListener;
    }

    @Override
    public void run() {
        // open login screen //
        validationListener.loginCallback.activity.openLoginScreen();
    }

}
