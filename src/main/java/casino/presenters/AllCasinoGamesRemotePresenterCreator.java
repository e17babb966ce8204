/*
 * Builds AllCasinoGamesRemotePresenter instances from the caller's provider id, sub path and view,
 * plus four injected services: CasinoApiClient, SiteConfigManager, SessionManager and
 * ParamsCallback. Unlike the local variant, it takes no game list and instead hands the presenter
 * an API client. provideRemotePresenter resolves every Provider at call time, in the constructor's
 * parameter order, and then delegates to the static createRemotePresenter.
 */
package casino.presenters;

import casino.interfaces.CasinoApiClient;
import casino.interfaces.CasinoHubListView;

import common.helpers.ParamsCallback;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;

import javax.inject.Provider;

public final class AllCasinoGamesRemotePresenterCreator {
  private final Provider<CasinoApiClient> gatewayProvider;
  private final Provider<SiteConfigManager> helperProvider;
  private final Provider<SessionManager> utilsProvider;
  private final Provider<ParamsCallback> cacheProvider;

  public AllCasinoGamesRemotePresenterCreator(Provider<CasinoApiClient> gatewayProvider, Provider<SiteConfigManager> helperProvider, Provider<SessionManager> utilsProvider, Provider<ParamsCallback> cacheProvider) {

    this.gatewayProvider = gatewayProvider;
    this.helperProvider = helperProvider;
    this.utilsProvider = utilsProvider;
    this.cacheProvider = cacheProvider;
  }

  public static AllCasinoGamesRemotePresenterCreator newInstance(Provider<CasinoApiClient> gatewayProvider, Provider<SiteConfigManager> helperProvider, Provider<SessionManager> utilsProvider, Provider<ParamsCallback> cacheProvider) {

    return new AllCasinoGamesRemotePresenterCreator(gatewayProvider, helperProvider, utilsProvider, cacheProvider);
  }

  public static AllCasinoGamesRemotePresenter createRemotePresenter(int providerId, String subPath, CasinoApiClient gateway, SiteConfigManager helper, SessionManager utils, ParamsCallback cache, CasinoHubListView view) {

    return new AllCasinoGamesRemotePresenter(providerId, subPath, gateway, helper, utils, cache, view);
  }

  /**
   * Calling get() here rather than in the constructor means each presenter receives whatever
   * instance the Provider yields at that moment. Unscoped Dagger bindings give a new one per call.
   */
  public AllCasinoGamesRemotePresenter provideRemotePresenter(int providerId, String subPath, CasinoHubListView view) {

    return createRemotePresenter(providerId, subPath, gatewayProvider.get(), helperProvider.get(), utilsProvider.get(), cacheProvider.get(), view);
  }
}
