/*
 * Static setter that gives a CasinoBaseActivity its SessionTimerManager by writing the activity's
 * field directly.
 */
package casino.activities;

import common.helpers.SessionTimerManager;

public final class CasinoActivityInjector {

    public static void injectSessionManager(CasinoBaseActivity activity, SessionTimerManager sessionManager) {
        activity.sessionManager = sessionManager;
    }
}
