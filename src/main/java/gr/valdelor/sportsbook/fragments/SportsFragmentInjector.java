/*
 * Static setters that write injected dependencies straight into the package-private fields of
 * SpecialCompetitionHotFragment, which is in the same package.
 */
package gr.valdelor.sportsbook.fragments;

import common.helpers.ParamsCallback;
import common.helpers.SiteConfigManager;
import common.image_processing.ImageLoader;

import gr.valdelor.sportsbook.interfaces.RemoteApi;

public final class SportsFragmentInjector {
  /**
   * The ParamsCallback parameter, named appHelper, is stored in the field named analyticsEngine.
   */
  public static void injectAnalyticsEngine(SpecialCompetitionHotFragment specialCompetitionHotFragment, ParamsCallback appHelper) {
    specialCompetitionHotFragment.analyticsEngine = appHelper;
  }

  /**
   * The ImageLoader is stored in the field named imageUtils.
   */
  public static void injectImageUtils(SpecialCompetitionHotFragment specialCompetitionHotFragment,
      ImageLoader imageLoader) {
    specialCompetitionHotFragment.imageUtils = imageLoader;
  }

  public static void injectLocalConfiguration(SpecialCompetitionHotFragment specialCompetitionHotFragment,
      SiteConfigManager localConfiguration) {
    specialCompetitionHotFragment.localConfiguration = localConfiguration;
  }

  public static void injectNetworkServiceController(SpecialCompetitionHotFragment specialCompetitionHotFragment,
      RemoteApi networkServiceController) {
    specialCompetitionHotFragment.networkServiceController = networkServiceController;
  }
}
