/*
 * Static setters fill MissionDetailsFragment's package-private fields: the image loader goes into
 * imageUtils, and the RemoteApi given to setNavigator goes into serviceController.
 */
package gr.valdelor.sportsbook.fragments;

import common.image_processing.ImageLoader;

import gr.valdelor.sportsbook.interfaces.RemoteApi;

public final class ImageFieldInjector2 {

    public static void setImageLoader(MissionDetailsFragment target, ImageLoader imageLoader) {
        target.imageUtils = imageLoader;
    }

    public static void setNavigator(MissionDetailsFragment target, RemoteApi remoteApi) {
        target.serviceController = remoteApi;
    }
}
