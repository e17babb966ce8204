/*
 * Static setters that assign four dependencies of a VirtualsFragment directly to its fields: an
 * image loader, the site config manager, a RemoteApi and a self-exclusion view model.
 */
package gr.valdelor.sportsbook.fragments;

import common.helpers.SiteConfigManager;
import common.image_processing.ImageLoader;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;

import gr.valdelor.sportsbook.interfaces.RemoteApi;

public final class SpecialsFragmentInjector {
   public static void setImageLoader(VirtualsFragment target, ImageLoader imageLoader) {
      target.imageLoader = imageLoader;
   }

   public static void setStore(VirtualsFragment target, SiteConfigManager store) {
      target.configProvider = store;
   }

   /**
    * The RemoteApi argument is stored in the field named navigator.
    */
   public static void setListener(VirtualsFragment target, RemoteApi listener) {
      target.navigator = listener;
   }

   public static void setViewModel(VirtualsFragment target, SelfExclusionViewModel viewModel) {
      target.selfExclusionViewModel = viewModel;
   }
}
