/*
 * Static setters that write into TournamentFragment fields: the API client goes into
 * casinoNetworkServiceController, the image loader into imageUtils and the poller factory into
 * pollingManagerFactory.
 */
package casino.fragments;

import casino.interfaces.CasinoApiClient;
import common.helpers.PollerFactory;
import common.image_processing.ImageLoader;

public final class TournamentFragmentInjector {
   public static void setCasinoApiClient(TournamentFragment fragment, CasinoApiClient casinoApiClient) {
      fragment.casinoNetworkServiceController = casinoApiClient;
   }

   public static void setImageLoader(TournamentFragment fragment, ImageLoader imageLoader) {
      fragment.imageUtils = imageLoader;
   }

   public static void setPollerFactory(TournamentFragment fragment, PollerFactory pollerFactory) {
      fragment.pollingManagerFactory = pollerFactory;
   }
}
