/*
 * Each static method stores one given dependency into one field of a GamesContainerFragment and
 * does nothing else. The setters don't depend on each other and may run in any order. A null
 * argument is written into the field as it is.
 */
package common.fragments;

import casino.interfaces.CasinoApiClient;
import common.dependencyinjection.ViewFactory;
import common.helpers.ParamsCallback;
import common.helpers.PollerFactory;
import common.helpers.SiteConfigManager;
import common.helpers.TimeProvider;
import common.image_processing.ImageLoader;

/**
 * Writes the fields of the casino games container (GamesContainerFragment) as given.
 */
public final class UnifiedHomeFragmentInjector {
    public static void setSiteConfigManager(GamesContainerFragment fragment, SiteConfigManager siteConfigManager) {
        fragment.localConfiguration = siteConfigManager;
    }

    public static void setViewFactory(GamesContainerFragment fragment, ViewFactory viewFactory) {
        fragment.dependencyComponent = viewFactory;
    }

    public static void setCasinoApiClient(GamesContainerFragment fragment, CasinoApiClient casinoApiClient) {
        fragment.casinoNetworkServiceController = casinoApiClient;
    }

    /**
     * The PollerFactory argument is stored in pollingManagerFactory, so this is the setter for
     * that field despite its name.
     */
    public static void setCasinoGameHelper(GamesContainerFragment fragment, PollerFactory pollerFactory) {
        fragment.pollingManagerFactory = pollerFactory;
    }

    public static void setImageLoader(GamesContainerFragment fragment, ImageLoader imageLoader) {
        fragment.imageUtils = imageLoader;
    }

    /**
     * The ParamsCallback passed as the event tracker ends up in analyticsEngine.
     */
    public static void setEventTracker(GamesContainerFragment fragment, ParamsCallback eventTracker) {
        fragment.analyticsEngine = eventTracker;
    }

    public static void setTimeProvider(GamesContainerFragment fragment, TimeProvider timeProvider) {
        fragment.timeWrapper = timeProvider;
    }
}
