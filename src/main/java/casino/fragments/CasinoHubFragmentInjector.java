/*
 * Static setters, each writing one dependency into a field of a CasinoHubFragment, with no other
 * logic. Several setter names differ from the field they fill, so trace a dependency by its field
 * name.
 */
package casino.fragments;

import casino.presenters.CasinoHubPresenter;

import common.dependencyinjection.ViewFactory;
import common.helpers.ParamsCallback;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import common.image_processing.ImageLoader;
import common.views.sessiontimers.presenters.SessionTimerPresenter;

public final class CasinoHubFragmentInjector {
   /**
    * setHelper stores the ParamsCallback in analyticsEngine.
    */
   public static void setHelper(CasinoHubFragment fragment, ParamsCallback analyticsEngine) {
      fragment.analyticsEngine = analyticsEngine;
   }

   public static void setPresenterFactory(CasinoHubFragment fragment, CasinoHubPresenter.PresenterFactory presenterFactory) {
      fragment.casinoHubPresenterFactory = presenterFactory;
   }

   public static void setImageLoader(CasinoHubFragment fragment, ImageLoader imageLoader) {
      fragment.imageUtils = imageLoader;
   }

   /**
    * setStorage fills configManager, and setSession below fills loginManager.
    */
   public static void setStorage(CasinoHubFragment fragment, SiteConfigManager configManager) {
      fragment.configManager = configManager;
   }

   public static void setSession(CasinoHubFragment fragment, SessionManager sessionManager) {
      fragment.loginManager = sessionManager;
   }

   public static void setSessionTimerPresenter(CasinoHubFragment fragment, SessionTimerPresenter sessionTimerPresenter) {
      fragment.sessionTimerPresenter = sessionTimerPresenter;
   }

   /**
    * The ViewFactory is stored in the field viewFactory.
    */
   public static void setInjector(CasinoHubFragment fragment, ViewFactory viewFactory) {
      fragment.viewFactory = viewFactory;
   }
}
