/*
 * Static setters that each write one dependency into a field of an AllCasinoGamesFragment: the
 * image loader goes into imageUtils, and the local and remote presenter factories go into their
 * own fields. The class holds no state, and the fragment must already exist.
 */
package casino.fragments;

import casino.presenters.AllCasinoGamesLocalPresenter;
import casino.presenters.AllCasinoGamesRemotePresenter;

import common.image_processing.ImageLoader;

public final class AllCasinoGamesFragmentInjector {
   public static void setImageLoader(AllCasinoGamesFragment fragment, ImageLoader imageLoader) {
      fragment.imageUtils = imageLoader;
   }

   public static void setLocalPresenterFactory(AllCasinoGamesFragment fragment, AllCasinoGamesLocalPresenter.LocalPresenterFactory factory) {
      fragment.localPresenterFactory = factory;
   }

   public static void setRemotePresenterFactory(AllCasinoGamesFragment fragment, AllCasinoGamesRemotePresenter.RemotePresenterFactory factory) {
      fragment.remotePresenterFactory = factory;
   }
}
