/*
 * Builds CasinoProviderPresenter instances bound to an OffersListView. Each one joins the caller's
 * provider id and sub path with a CasinoApiClient, a SiteConfigManager, a SessionManager and a
 * ParamsCallback taken from injected Providers. CasinoProviderPresenterFactory calls the instance
 * method provideProviderPresenter. The static createProviderPresenter builds the presenter
 * directly from explicit collaborators.
 */
package casino.presenters;

import casino.interfaces.CasinoApiClient;
import casino.interfaces.OffersListView;

import common.helpers.ParamsCallback;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;

import javax.inject.Provider;

public final class CasinoProviderPresenterCreator {
  private final Provider<CasinoApiClient> gatewayProvider;
  private final Provider<SiteConfigManager> helperProvider;
  private final Provider<SessionManager> utilsProvider;
  private final Provider<ParamsCallback> cacheProvider;

  public CasinoProviderPresenterCreator(Provider<CasinoApiClient> gatewayProvider, Provider<SiteConfigManager> helperProvider, Provider<SessionManager> utilsProvider, Provider<ParamsCallback> cacheProvider) {

    this.gatewayProvider = gatewayProvider;
    this.helperProvider = helperProvider;
    this.utilsProvider = utilsProvider;
    this.cacheProvider = cacheProvider;
  }

  public static CasinoProviderPresenterCreator newInstance(Provider<CasinoApiClient> gatewayProvider, Provider<SiteConfigManager> helperProvider, Provider<SessionManager> utilsProvider, Provider<ParamsCallback> cacheProvider) {

    return new CasinoProviderPresenterCreator(gatewayProvider, helperProvider, utilsProvider, cacheProvider);
  }

  public static CasinoProviderPresenter createProviderPresenter(int providerId, String subPath, CasinoApiClient gateway, SiteConfigManager helper, SessionManager utils, ParamsCallback cache, OffersListView view) {

    return new CasinoProviderPresenter(providerId, subPath, gateway, helper, utils, cache, view);
  }

  /**
   * Resolves the Providers in the same order as the constructor's parameters. If any get() throws,
   * this call fails before a presenter exists.
   */
  public CasinoProviderPresenter provideProviderPresenter(int providerId, String subPath, OffersListView view) {

    return createProviderPresenter(providerId, subPath, gatewayProvider.get(), helperProvider.get(), utilsProvider.get(), cacheProvider.get(), view);
  }
}
