/*
 * Static setters that write one dependency each into an UctHomepageFragment field, with no other
 * logic. The API client, image loader and poller factory go into the same field names the
 * tournament injector uses.
 */
package casino.fragments;

import casino.interfaces.CasinoApiClient;

import common.dependencyinjection.ViewFactory;
import common.helpers.PollerFactory;
import common.helpers.SessionManager;
import common.image_processing.ImageLoader;

public final class UctHomepageFragmentInjector {
   public static void setCasinoApiClient(UctHomepageFragment fragment, CasinoApiClient casinoApiClient) {
      fragment.casinoNetworkServiceController = casinoApiClient;
   }

   public static void setImageLoader(UctHomepageFragment fragment, ImageLoader imageLoader) {
      fragment.imageUtils = imageLoader;
   }

   public static void setPollerFactory(UctHomepageFragment fragment, PollerFactory pollerFactory) {
      fragment.pollingManagerFactory = pollerFactory;
   }

   /**
    * setSession fills sbCasinoUserHelper with the SessionManager.
    */
   public static void setSession(UctHomepageFragment fragment, SessionManager sessionManager) {
      fragment.sbCasinoUserHelper = sessionManager;
   }

   /**
    * The ViewFactory is stored as componentFactory.
    */
   public static void setInjector(UctHomepageFragment fragment, ViewFactory viewFactory) {
      fragment.componentFactory = viewFactory;
   }
}
