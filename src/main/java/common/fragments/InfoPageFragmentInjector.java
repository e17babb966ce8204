package common.fragments;

import common.image_processing.ImageLoader;
import gr.valdelor.sportsbook.interfaces.RemoteApi;

/**
 * Writes the fields of the unified offers list (UnifiedOffersFragment) as given.
 */
public final class InfoPageFragmentInjector {
    public static void setRemoteApi(UnifiedOffersFragment fragment, RemoteApi remoteApi) {
        fragment.networkServiceController = remoteApi;
    }

    public static void setImageLoader(UnifiedOffersFragment fragment, ImageLoader imageLoader) {
        fragment.imageUtils = imageLoader;
    }
}
