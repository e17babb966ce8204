/*
 * Static setters that assign an image loader and a remote API client to package-visible fields of
 * a DetailedOfferFragment.
 */
package common.fragments;

import common.image_processing.ImageLoader;

import gr.valdelor.sportsbook.interfaces.RemoteApi;

public final class ImageSportsInjector {
    public static void injectImageProcessor(DetailedOfferFragment target, ImageLoader value) {
        target.imageUtils = value;
    }

    public static void injectSportsbookService(DetailedOfferFragment target, RemoteApi value) {
        target.networkServiceController = value;
    }
}
