/*
 * Adapts AllCasinoGamesLocalPresenterCreator to
 * AllCasinoGamesLocalPresenter.LocalPresenterFactory. Callers pass only the per-screen arguments,
 * and the creator supplies the injected services.
 */
package casino.presenters;

import casino.interfaces.CasinoHubListView;
import casino.viewModels.GameViewModel;

import java.util.List;

public final class AllCasinoGamesLocalPresenterFactory implements AllCasinoGamesLocalPresenter.LocalPresenterFactory {
  private final AllCasinoGamesLocalPresenterCreator creator;

  AllCasinoGamesLocalPresenterFactory(AllCasinoGamesLocalPresenterCreator creator) {
    this.creator = creator;
  }

  /**
   * Wraps one factory object in a Dagger InstanceFactory, so every get() on the returned Provider
   * yields that same object.
   */
  public static javax.inject.Provider<AllCasinoGamesLocalPresenter.LocalPresenterFactory> create(AllCasinoGamesLocalPresenterCreator creator) {
    return dagger.internal.InstanceFactory.create(new AllCasinoGamesLocalPresenterFactory(creator));
  }

  @Override
  public AllCasinoGamesLocalPresenter createPresenter(int providerId, String subPath, List<? extends GameViewModel> games, CasinoHubListView view) {
    return creator.provideLocalPresenter(providerId, subPath, games, view);
  }
}
