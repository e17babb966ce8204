/*
 * Static setters that store an analytics callback, an image loader and a remote API straight into
 * the package-visible fields of a SpecialCompetitionTeamsFragment. They do no checks, so null
 * arguments are stored as given.
 */
package gr.valdelor.sportsbook.fragments;

import common.helpers.ParamsCallback;
import common.image_processing.ImageLoader;

import gr.valdelor.sportsbook.interfaces.RemoteApi;

/** Field Dependency Injector for SpecialCompetitionTeamsFragment **/
public final class LoaderInjector {
    public static void injectSessionHelper(SpecialCompetitionTeamsFragment target, ParamsCallback analyticsEngine) {
        target.analyticsEngine = analyticsEngine;
    }

    public static void injectImageLoader(SpecialCompetitionTeamsFragment target, ImageLoader imageUtils) {
        target.imageUtils = imageUtils;
    }

    public static void injectNavigator(SpecialCompetitionTeamsFragment target, RemoteApi networkServiceController) {
        target.networkServiceController = networkServiceController;
    }
}
