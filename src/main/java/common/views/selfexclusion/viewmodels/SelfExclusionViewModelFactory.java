/*
 * Dagger factory that builds a SelfExclusionViewModel from a casino API client and a sportsbook
 * RemoteApi. The static create only wraps the two providers. Each get() call resolves both
 * providers and passes the results to newInstance, so every call yields a new view model.
 * newInstance can also be called directly with dependencies the caller already holds.
 */
package common.views.selfexclusion.viewmodels;

import casino.interfaces.CasinoApiClient;

import dagger.internal.Factory;

import gr.valdelor.sportsbook.interfaces.RemoteApi;

import javax.inject.Provider;

public final class SelfExclusionViewModelFactory implements Factory<SelfExclusionViewModel> {
  private final Provider<CasinoApiClient> casinoRepositoryProvider;

  private final Provider<RemoteApi> sportsbookRepositoryProvider;

  public SelfExclusionViewModelFactory(Provider<CasinoApiClient> casinoRepositoryProvider, Provider<RemoteApi> sportsbookRepositoryProvider) {
    this.casinoRepositoryProvider = casinoRepositoryProvider;
    this.sportsbookRepositoryProvider = sportsbookRepositoryProvider;
  }

  public static SelfExclusionViewModelFactory create(Provider<CasinoApiClient> casinoRepositoryProvider, Provider<RemoteApi> sportsbookRepositoryProvider) {
    return new SelfExclusionViewModelFactory(casinoRepositoryProvider, sportsbookRepositoryProvider);
  }

  public static SelfExclusionViewModel newInstance(CasinoApiClient casinoRepository,
      RemoteApi sportsbookRepository) {
    return new SelfExclusionViewModel(casinoRepository, sportsbookRepository);
  }

  @Override
  public SelfExclusionViewModel get() {
    // Providers are read on every call, so no dependency is cached by this factory.
    return newInstance(casinoRepositoryProvider.get(), sportsbookRepositoryProvider.get());
  }
}
