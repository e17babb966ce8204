/*
 * Implements CasinoHubPresenter.PresenterFactory by passing the view to
 * GamePresenterCreator.providePresenter, which adds the injected services. create wraps one such
 * factory in a Provider that always returns it.
 */
package casino.presenters;

import casino.interfaces.HubNavigationView;

public final class GamePresenterFactory implements CasinoHubPresenter.PresenterFactory {
  private final GamePresenterCreator creator;

  GamePresenterFactory(GamePresenterCreator creator) {
    this.creator = creator;
  }

  public static javax.inject.Provider<CasinoHubPresenter.PresenterFactory> create(GamePresenterCreator creator) {
    return dagger.internal.InstanceFactory.create(new GamePresenterFactory(creator));
  }

  @Override
  public CasinoHubPresenter create(HubNavigationView view) {
    return creator.providePresenter(view);
  }
}
