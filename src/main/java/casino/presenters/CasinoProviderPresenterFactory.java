/*
 * Bridges CasinoProviderPresenter.CasinoProviderPresenterFactory to
 * CasinoProviderPresenterCreator. create forwards its three arguments unchanged, and the creator
 * supplies the injected services.
 */
package casino.presenters;

import casino.interfaces.OffersListView;

public final class CasinoProviderPresenterFactory implements CasinoProviderPresenter.CasinoProviderPresenterFactory {
  private final CasinoProviderPresenterCreator creator;

  CasinoProviderPresenterFactory(CasinoProviderPresenterCreator creator) {
    this.creator = creator;
  }

  /**
   * Returns a Provider that always hands out this single factory object.
   */
  public static javax.inject.Provider<CasinoProviderPresenter.CasinoProviderPresenterFactory> create(CasinoProviderPresenterCreator creator) {
    return dagger.internal.InstanceFactory.create(new CasinoProviderPresenterFactory(creator));
  }

  @Override
  public CasinoProviderPresenter create(int providerId, String subPath, OffersListView view) {
    return creator.provideProviderPresenter(providerId, subPath, view);
  }
}
