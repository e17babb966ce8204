package common.fragments;

import common.image_processing.ImageLoader;
import gr.valdelor.sportsbook.interfaces.RemoteApi;

/**
 * Writes the fields of the offer details screen (DetailedOfferFragment) as given.
 */
public final class PromotionDetailsFragmentInjector {
    public static void setRemoteApi(DetailedOfferFragment fragment, RemoteApi remoteApi) {
        fragment.networkServiceController = remoteApi;
    }

    public static void setImageLoader(DetailedOfferFragment fragment, ImageLoader imageLoader) {
        fragment.imageUtils = imageLoader;
    }
}
