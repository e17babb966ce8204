/*
 * Static setters that write each @Inject field of HotFragment directly. They rely on those fields
 * being package-private and on this class being in the same package.
 */
package gr.valdelor.sportsbook.fragments;

import common.helpers.ParamsCallback;
import common.image_processing.ImageLoader;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;

public final class HotFragmentInjector {
  public static void injectAppHelper(HotFragment hotFragment, ParamsCallback appHelper) {
    hotFragment.appHelper = appHelper;
  }

  public static void injectImageLoader(HotFragment hotFragment, ImageLoader imageLoader) {
    hotFragment.imageLoader = imageLoader;
  }

  public static void injectSelfExclusionViewModel(HotFragment hotFragment,
      SelfExclusionViewModel selfExclusionViewModel) {
    hotFragment.selfExclusionViewModel = selfExclusionViewModel;
  }
}
