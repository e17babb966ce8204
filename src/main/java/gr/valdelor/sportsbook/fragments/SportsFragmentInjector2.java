/*
 * Static injectors that assign an image loader and a remote API into the imageUtils and
 * serviceController fields of a MissionsFragment, storing each argument as given.
 */
package gr.valdelor.sportsbook.fragments;

import common.image_processing.ImageLoader;

import gr.valdelor.sportsbook.interfaces.RemoteApi;

public final class SportsFragmentInjector2 {

    public static void injectImageUtils(MissionsFragment injectorTarget, ImageLoader imageLoader) {
        injectorTarget.imageUtils = imageLoader;
    }

    public static void injectServiceController(MissionsFragment injectorTarget, RemoteApi serviceController) {
        injectorTarget.serviceController = serviceController;
    }
}
