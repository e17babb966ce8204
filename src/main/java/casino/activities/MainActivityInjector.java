/*
 * Static setters that write MainActivity's analytics callback, image loader and session timer
 * straight into its fields, which works only because those fields are reachable from this package.
 */
package casino.activities;

import common.helpers.ParamsCallback;
import common.helpers.SessionTimerManager;
import common.image_processing.ImageLoader;

public final class MainActivityInjector {

    public static void injectCasinoAnalytics(MainActivity activity, ParamsCallback casinoAnalytics) {
        activity.casinoAnalytics = casinoAnalytics;
    }

    public static void injectImageLoader(MainActivity activity, ImageLoader imageLoader) {
        activity.imageProcessor = imageLoader;
    }

    public static void injectSessionManager(MainActivity activity, SessionTimerManager sessionManager) {
        activity.sessionTimer = sessionManager;
    }
}
