/*
 * Static setters that store injected values in BaseActivity's package-private fields; sharing the
 * package is what lets them reach those fields.
 */
package gr.valdelor.sportsbook.activities;

import common.helpers.ParamsCallback;
import common.helpers.SessionTimerManager;

public final class BaseActivityInjector {
    public static void setSmartNotificationHandler(BaseActivity activity, ParamsCallback value) {
        activity.smartNotificationHandler = value;
    }

    public static void setSessionHelper(BaseActivity activity, SessionTimerManager value) {
        activity.sessionHelper = value;
    }

}
