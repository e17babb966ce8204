package gr.valdelor.sportsbook.activities;

import casino.interfaces.CasinoApiClient;

import common.helpers.LeagueFavouritesController;
import common.helpers.ParamsCallback;
import common.helpers.SessionTimerManager;
import common.helpers.SiteConfigManager;

import gr.valdelor.sportsbook.helpers.JackpotAvailabilityNotifier;
import gr.valdelor.sportsbook.helpers.deeplinks.ScriptProvider;
import gr.valdelor.sportsbook.interfaces.RemoteApi;

/**
 * Setters used by dependency injection. Each writes one package-private MainActivity field, so
 * this class must stay in its package. Go by the field, not the method name: setUserHelper stores
 * a SiteConfigManager in configurationManager.
 */
public final class MainActivityInjector {
    public static void setNotificationHelper(MainActivity activity, ParamsCallback value) {
        activity.analyticsHelper = value;
    }

    public static void setCasinoNavigator(MainActivity activity, CasinoApiClient value) {
        activity.casinoApi = value;
    }

    public static void setAppHelper(MainActivity activity, LeagueFavouritesController value) {
        activity.missionDialogHelper = value;
    }

    public static void setBetSlipHelper(MainActivity activity, JackpotAvailabilityNotifier value) {
        activity.menuHelper = value;
    }

    public static void setDeepLinkHandler(MainActivity activity, ScriptProvider value) {
        activity.deepLinkHandler = value;
    }

    public static void setUserHelper(MainActivity activity, SiteConfigManager value) {
        activity.configurationManager = value;
    }

    /**
     * The RemoteApi value lands in virtualGamesController.
     */
    public static void setNavigationHandler(MainActivity activity, RemoteApi value) {
        activity.virtualGamesController = value;
    }

    public static void setSessionHelper(MainActivity activity, SessionTimerManager value) {
        activity.sessionTimer = value;
    }

}
