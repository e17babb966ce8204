package gr.valdelor.sportsbook.fragments;

import common.image_processing.ImageLoader;

import gr.valdelor.sportsbook.interfaces.RemoteApi;

/**
 * Sets MissionsFragment's injected fields directly. Each call sets one field, which stays unset
 * until it is called.
 */
public final class MissionsFragmentInjector {
    public static void setImageLoader(MissionsFragment target, ImageLoader imageLoader) {
        target.imageUtils = imageLoader;
    }

    public static void setRemoteApi(MissionsFragment target, RemoteApi remoteApi) {
        target.serviceController = remoteApi;
    }
}
