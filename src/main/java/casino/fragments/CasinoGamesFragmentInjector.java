/*
 * Static setters that write the four dependencies CasinoGamesFragment uses while building its view
 * into its package-private fields, with the ViewFactory going into the field named injector. They
 * must run before onCreateView, which passes these objects to the providers adapter and calls
 * create on presenterFactory.
 */
package casino.fragments;

import casino.presenters.CasinoProviderPresenter;

import common.dependencyinjection.ViewFactory;
import common.image_processing.ImageLoader;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;

public final class CasinoGamesFragmentInjector {
   public static void setPresenterFactory(CasinoGamesFragment fragment, CasinoProviderPresenter.CasinoProviderPresenterFactory presenterFactory) {
      fragment.presenterFactory = presenterFactory;
   }

   public static void setImageLoader(CasinoGamesFragment fragment, ImageLoader imageLoader) {
      fragment.imageLoader = imageLoader;
   }

   public static void setSelfExclusionViewModel(CasinoGamesFragment fragment, SelfExclusionViewModel selfExclusionViewModel) {
      fragment.selfExclusionViewModel = selfExclusionViewModel;
   }

   public static void setInjector(CasinoGamesFragment fragment, ViewFactory viewFactory) {
      fragment.injector = viewFactory;
   }
}
