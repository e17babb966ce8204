/*
 * Static setter that stores a login result callback in a LoginActivity field.
 */
package common.activities;

import common.helpers.ParamsCallback;

public final class LoginActivityBinder {

    public static void setResultHandler(LoginActivity activity, ParamsCallback loginTracker) {
        activity.loginTracker = loginTracker;
    }

}
