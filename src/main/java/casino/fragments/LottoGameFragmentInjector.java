/*
 * Static setters that write one dependency each into a LottoGameFragment field; the setter names
 * do not match the fields they fill.
 */
package casino.fragments;

import common.dependencyinjection.ViewFactory;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;

public final class LottoGameFragmentInjector {
   public static void setStorage(LottoGameFragment fragment, SiteConfigManager configManager) {
      // setStorage fills localConfiguration, and setSession below fills sbCasinoUserHelper.
      fragment.localConfiguration = configManager;
   }

   public static void setSession(LottoGameFragment fragment, SessionManager sessionManager) {
      fragment.sbCasinoUserHelper = sessionManager;
   }

   public static void setSelfExclusion(LottoGameFragment fragment, SelfExclusionViewModel selfExclusionViewModel) {
      fragment.selfExclusionViewModel = selfExclusionViewModel;
   }

   public static void setInjector(LottoGameFragment fragment, ViewFactory viewFactory) {
      fragment.viewFactory = viewFactory;
   }
}
