/*
 * Static setters that each assign one dependency to a package-visible field of a
 * GamesContainerFragment. Method and field names often differ, so check the body before relying on
 * a name.
 */
package common.fragments;

import casino.interfaces.CasinoApiClient;
import common.dependencyinjection.ViewFactory;
import common.helpers.ParamsCallback;
import common.helpers.PollerFactory;
import common.helpers.SiteConfigManager;
import common.helpers.TimeProvider;
import common.image_processing.ImageLoader;

public final class FragmentDependencyInjector {
    /**
     * The ParamsCallback ends up in the field named analyticsEngine.
     */
    public static void injectCoreHelper(GamesContainerFragment target, ParamsCallback value) {
        target.analyticsEngine = value;
    }

    public static void injectCasinoService(GamesContainerFragment target, CasinoApiClient value) {
        target.casinoNetworkServiceController = value;
    }

    public static void injectImageProcessor(GamesContainerFragment target, ImageLoader value) {
        target.imageUtils = value;
    }

    public static void injectConfigProvider(GamesContainerFragment target, SiteConfigManager value) {
        target.localConfiguration = value;
    }

    /**
     * The PollerFactory is stored in pollingManagerFactory, and the TimeProvider below goes into
     * timeWrapper.
     */
    public static void injectPollerFactory(GamesContainerFragment target, PollerFactory value) {
        target.pollingManagerFactory = value;
    }

    public static void injectTimeProvider(GamesContainerFragment target, TimeProvider value) {
        target.timeWrapper = value;
    }

    /**
     * The ViewFactory is stored in the field named dependencyComponent.
     */
    public static void injectDependencyContainer(GamesContainerFragment target, ViewFactory value) {
        target.dependencyComponent = value;
    }
}
