/*
 * Builds AllCasinoGamesLocalPresenter instances by joining the caller's provider id, sub path,
 * game list and view with a SessionManager and a ParamsCallback taken from injected Providers.
 * provideLocalPresenter is the path the matching factory uses. It resolves both Providers on each
 * call and hands everything to the static createLocalPresenter, which only invokes the
 * constructor.
 */
package casino.presenters;

import casino.interfaces.CasinoHubListView;
import casino.viewModels.GameViewModel;

import common.helpers.ParamsCallback;
import common.helpers.SessionManager;

import java.util.List;

import javax.inject.Provider;

public final class AllCasinoGamesLocalPresenterCreator {
  private final Provider<SessionManager> utilsProvider;
  private final Provider<ParamsCallback> cacheProvider;

  public AllCasinoGamesLocalPresenterCreator(Provider<SessionManager> utilsProvider, Provider<ParamsCallback> cacheProvider) {

    this.utilsProvider = utilsProvider;
    this.cacheProvider = cacheProvider;
  }

  /**
   * Static alternative to the constructor. The Providers stay unresolved until a presenter is
   * requested.
   */
  public static AllCasinoGamesLocalPresenterCreator newInstance(Provider<SessionManager> utilsProvider, Provider<ParamsCallback> cacheProvider) {

    return new AllCasinoGamesLocalPresenterCreator(utilsProvider, cacheProvider);
  }

  public static AllCasinoGamesLocalPresenter createLocalPresenter(int providerId, String subPath, List<? extends GameViewModel> games, SessionManager utils, ParamsCallback cache, CasinoHubListView view) {

    return new AllCasinoGamesLocalPresenter(providerId, subPath, games, utils, cache, view);
  }

  public AllCasinoGamesLocalPresenter provideLocalPresenter(int providerId, String subPath, List<? extends GameViewModel> games, CasinoHubListView view) {

    return createLocalPresenter(providerId, subPath, games, utilsProvider.get(), cacheProvider.get(), view);
  }
}
