/*
 * Ten static setters, each assigning one collaborator straight to a package-visible HubFragment
 * field with no check, so a null argument is stored as given. The setters are independent of each
 * other, so the order of calls does not matter, and a setter that is never called leaves its field
 * at the Java default of null. The method names do not say which field is set; the parameter type
 * and the target field in each body are what count.
 */
package gr.valdelor.sportsbook.fragments;

import common.dependencyinjection.ViewFactory;
import common.helpers.LeagueFavouritesController;
import common.helpers.ParamsCallback;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import common.image_processing.ImageLoader;
import common.views.sessiontimers.presenters.SessionTimerPresenter;

import gr.valdelor.sportsbook.helpers.FavouritesManager;
import gr.valdelor.sportsbook.helpers.JackpotAvailabilityNotifier;
import gr.valdelor.sportsbook.interfaces.RemoteApi;

/** Field Dependency Injector for HubFragment **/
public final class ServicesInjector {
    public static void injectSessionHelper(HubFragment target, ParamsCallback analyticsEngine) {
        target.analyticsEngine = analyticsEngine;
    }

    public static void injectPreferenceStore(
            HubFragment target, LeagueFavouritesController favouriteLeaguesHelper) {
        target.favouriteLeaguesHelper = favouriteLeaguesHelper;
    }

    public static void injectImageLoader(HubFragment target, ImageLoader imageUtils) {
        target.imageUtils = imageUtils;
    }

    public static void injectBetsHelper(HubFragment target, JackpotAvailabilityNotifier jackpotHelper) {
        target.jackpotHelper = jackpotHelper;
    }

    public static void injectStringHelper(HubFragment target, SiteConfigManager localConfiguration) {
        target.localConfiguration = localConfiguration;
    }

    public static void injectNavigator(HubFragment target, RemoteApi networkServiceController) {
        target.networkServiceController = networkServiceController;
    }

    public static void injectDeviceHelper(HubFragment target, SessionManager sbCasinoUserHelper) {
        target.sbCasinoUserHelper = sbCasinoUserHelper;
    }

    public static void injectSessionTimers(
            HubFragment target, SessionTimerPresenter sessionTimerPresenter) {
        target.sessionTimerPresenter = sessionTimerPresenter;
    }

    public static void injectLocaleHelper(HubFragment target, FavouritesManager userFavourites) {
        target.userFavourites = userFavourites;
    }

    public static void injectDependencies(HubFragment target, ViewFactory viewFactory) {
        target.viewFactory = viewFactory;
    }
}
