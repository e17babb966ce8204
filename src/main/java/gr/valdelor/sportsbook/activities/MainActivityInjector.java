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
 * a SiteConfigManager in siteConfigManager.
 */
public final class MainActivityInjector {
    public static void setNotificationHelper(MainActivity activity, ParamsCallback value) {
        activity.eventsPresenter = value;
    }

    public static void setCasinoNavigator(MainActivity activity, CasinoApiClient value) {
        activity.casinoApiClient = value;
    }

    public static void setAppHelper(MainActivity activity, LeagueFavouritesController value) {
        activity.leagueFavouritesController = value;
    }

    public static void setBetSlipHelper(MainActivity activity, JackpotAvailabilityNotifier value) {
        activity.jackpotNotifier = value;
    }

    public static void setDeepLinkHandler(MainActivity activity, ScriptProvider value) {
        activity.scriptProvider = value;
    }

    public static void setUserHelper(MainActivity activity, SiteConfigManager value) {
        activity.siteConfigManager = value;
    }

    /**
     * The RemoteApi value lands in remoteApi.
     */
    public static void setNavigationHandler(MainActivity activity, RemoteApi value) {
        activity.remoteApi = value;
    }

    public static void setSessionHelper(MainActivity activity, SessionTimerManager value) {
        activity.sessionTimerManager = value;
    }

}
