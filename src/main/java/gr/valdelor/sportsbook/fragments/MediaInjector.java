/*
 * Static setters that assign an image loader and a remote API directly to the package-visible
 * fields of a SpecialCompetitionOffersFragment, without any validation.
 */
package gr.valdelor.sportsbook.fragments;

import common.image_processing.ImageLoader;

import gr.valdelor.sportsbook.interfaces.RemoteApi;

/** Field Dependency Injector for SpecialCompetitionOffersFragment **/
public final class MediaInjector {
    public static void injectImageLoader(SpecialCompetitionOffersFragment target, ImageLoader imageUtils) {
        target.imageUtils = imageUtils;
    }

    public static void injectNavigator(SpecialCompetitionOffersFragment target, RemoteApi networkServiceController) {
        target.networkServiceController = networkServiceController;
    }
}
