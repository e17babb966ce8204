/*
 * Implements AllCasinoGamesRemotePresenter.RemotePresenterFactory by forwarding provider id, sub
 * path and view unchanged to AllCasinoGamesRemotePresenterCreator.provideRemotePresenter, which
 * adds the injected services.
 */
package casino.presenters;

import casino.interfaces.CasinoHubListView;

public final class AllCasinoGamesRemotePresenterFactory implements AllCasinoGamesRemotePresenter.RemotePresenterFactory {
  private final AllCasinoGamesRemotePresenterCreator creator;

  AllCasinoGamesRemotePresenterFactory(AllCasinoGamesRemotePresenterCreator creator) {
    this.creator = creator;
  }

  /**
   * Exposes this factory as a Provider that returns the same instance on each get().
   */
  public static javax.inject.Provider<AllCasinoGamesRemotePresenter.RemotePresenterFactory> create(AllCasinoGamesRemotePresenterCreator creator) {
    return dagger.internal.InstanceFactory.create(new AllCasinoGamesRemotePresenterFactory(creator));
  }

  @Override
  public AllCasinoGamesRemotePresenter createPresenter(int providerId, String subPath, CasinoHubListView view) {
    return creator.provideRemotePresenter(providerId, subPath, view);
  }
}
