/*
 * Adapts PresenterFactory to the LeaguePresenter.Factory interface by forwarding each create call
 * to its get method. The static create wraps one adapter in Dagger's InstanceFactory, so the
 * returned Provider hands out that same instance every time.
 */
package gr.valdelor.sportsbook.presenters;

import dagger.internal.InstanceFactory;

import gr.valdelor.sportsbook.interfaces.ViewModelListView;

import javax.inject.Provider;

public final class PresenterProviderFactory implements LeaguePresenter.Factory {
  private final PresenterFactory factory;

  PresenterProviderFactory(PresenterFactory factory) {
    this.factory = factory;
  }

  @Override
  public LeaguePresenter create(
      String sportId,
      String leagueId,
      ViewModelListView viewModelListView) {
    return factory.get(sportId, leagueId, viewModelListView);
  }

  public static Provider<LeaguePresenter.Factory> create(PresenterFactory factory) {

    return InstanceFactory.create(new PresenterProviderFactory(factory));
  }
}
