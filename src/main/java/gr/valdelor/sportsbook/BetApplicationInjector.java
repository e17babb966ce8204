/*
 * Writes injected objects straight into BetApplication's package-private fields, which is why it
 * lives in the same package. BetApplication.onCreate hands sessionTimerManager and
 * leagueFavouritesController to SessionManager right after injectApplication, so both must already
 * be set by then.
 */
package gr.valdelor.sportsbook;

import common.helpers.LeagueFavouritesController;
import common.helpers.SessionTimerManager;
import gr.valdelor.sportsbook.helpers.JackpotAvailabilityNotifier;

/** Field setters the DI graph (DaggerAppComponent) uses to inject BetApplication. */
public final class BetApplicationInjector {
    public static void setJackpotAvailabilityNotifier(BetApplication instance, JackpotAvailabilityNotifier jackpotAvailabilityNotifier) {
        instance.jackpotAvailabilityNotifier = jackpotAvailabilityNotifier;
    }

    public static void setSessionTimerManager(BetApplication instance, SessionTimerManager sessionTimerManager) {
        instance.sessionTimerManager = sessionTimerManager;
    }

    public static void setLeagueFavouritesController(BetApplication instance, LeagueFavouritesController leagueFavouritesController) {
        instance.leagueFavouritesController = leagueFavouritesController;
    }
}
