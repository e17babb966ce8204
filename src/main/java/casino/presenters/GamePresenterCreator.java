/*
 * Builds CasinoHubPresenter instances for a HubNavigationView, supplying a CasinoApiClient, a
 * SiteConfigManager, a SessionManager and a ParamsCallback from injected Providers. Unlike the
 * other presenter creators, it needs no provider id or sub path; the view is the only per-call
 * input. providePresenter resolves each Provider when called and passes the results to the static
 * createPresenter, which only invokes the constructor.
 */
package casino.presenters;

import casino.interfaces.CasinoApiClient;
import casino.interfaces.HubNavigationView;

import common.helpers.ParamsCallback;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;

import javax.inject.Provider;

public final class GamePresenterCreator {
  private final Provider<CasinoApiClient> gatewayProvider;
  private final Provider<SiteConfigManager> helperProvider;
  private final Provider<SessionManager> utilsProvider;
  private final Provider<ParamsCallback> cacheProvider;

  public GamePresenterCreator(Provider<CasinoApiClient> gatewayProvider, Provider<SiteConfigManager> helperProvider, Provider<SessionManager> utilsProvider, Provider<ParamsCallback> cacheProvider) {

    this.gatewayProvider = gatewayProvider;
    this.helperProvider = helperProvider;
    this.utilsProvider = utilsProvider;
    this.cacheProvider = cacheProvider;
  }

  public static GamePresenterCreator newInstance(Provider<CasinoApiClient> gatewayProvider, Provider<SiteConfigManager> helperProvider, Provider<SessionManager> utilsProvider, Provider<ParamsCallback> cacheProvider) {

    return new GamePresenterCreator(gatewayProvider, helperProvider, utilsProvider, cacheProvider);
  }

  public static CasinoHubPresenter createPresenter(CasinoApiClient gateway, SiteConfigManager helper, SessionManager utils, ParamsCallback cache, HubNavigationView view) {

    return new CasinoHubPresenter(gateway, helper, utils, cache, view);
  }

  /**
   * Called by GamePresenterFactory.create. Each call yields a new CasinoHubPresenter.
   */
  public CasinoHubPresenter providePresenter(HubNavigationView view) {

    return createPresenter(gatewayProvider.get(), helperProvider.get(), utilsProvider.get(), cacheProvider.get(), view);
  }
}
