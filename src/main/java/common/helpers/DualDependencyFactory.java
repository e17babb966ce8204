/*
 * Dagger factory that builds a LeagueFavouritesController from a RemoteApi and a
 * FavouritesManager. get() asks both providers on every call and passes the results to
 * newInstance, which callers can also use directly when the dependencies are already at hand.
 * create only wraps the two providers.
 */
package common.helpers;

import javax.inject.Provider;

import dagger.internal.Factory;
import gr.valdelor.sportsbook.helpers.FavouritesManager;
import gr.valdelor.sportsbook.interfaces.RemoteApi;

public final class DualDependencyFactory implements Factory<LeagueFavouritesController> {
  private final Provider<RemoteApi> apiProvider;

  private final Provider<FavouritesManager> helperProvider;

  public DualDependencyFactory(
      Provider<RemoteApi> apiProvider,
      Provider<FavouritesManager> helperProvider) {
    this.apiProvider = apiProvider;
    this.helperProvider = helperProvider;
  }

  public static DualDependencyFactory create(Provider<RemoteApi> apiProvider,
      Provider<FavouritesManager> helperProvider) {
    return new DualDependencyFactory(apiProvider, helperProvider);
  }

  public static LeagueFavouritesController newInstance(RemoteApi api, FavouritesManager helper) {
    return new LeagueFavouritesController(api, helper);
  }

  @Override
  public LeagueFavouritesController get() {
    // Whether instances are shared depends on the providers, not on this factory.
    return newInstance(apiProvider.get(), helperProvider.get());
  }
}
