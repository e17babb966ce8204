/*
 * Static setters that place a remote API and an image loader into an UnifiedOffersFragment's
 * fields, so its collaborators are supplied from outside the fragment.
 */
package common.fragments;

import common.image_processing.ImageLoader;
import gr.valdelor.sportsbook.interfaces.RemoteApi;

public final class FragmentBindings {

    public static void setSportsbookListener(UnifiedOffersFragment fragment,
                                             RemoteApi remoteApi) {
        fragment.networkServiceController = remoteApi;
    }

    public static void setImageProcessor(UnifiedOffersFragment fragment, ImageLoader imageLoader) {
        fragment.imageUtils = imageLoader;
    }
}
