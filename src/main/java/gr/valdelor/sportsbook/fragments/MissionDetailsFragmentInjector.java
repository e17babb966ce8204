package gr.valdelor.sportsbook.fragments;

import common.image_processing.ImageLoader;

import gr.valdelor.sportsbook.interfaces.RemoteApi;

/**
 * Sets MissionDetailsFragment's injected fields directly. Each call sets one field, which stays
 * unset until it is called.
 */
public final class MissionDetailsFragmentInjector {
    public static void setImageLoader(MissionDetailsFragment target, ImageLoader imageLoader) {
        target.imageUtils = imageLoader;
    }

    public static void setRemoteApi(MissionDetailsFragment target, RemoteApi remoteApi) {
        target.serviceController = remoteApi;
    }
}
