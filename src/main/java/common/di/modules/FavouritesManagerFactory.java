/*
 * Dagger factory for FavouritesManager. A single shared factory forwards each get() to
 * SingletonModule, which returns the manager's own singleton, and throws if that value is null.
 */
package common.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gr.valdelor.sportsbook.helpers.FavouritesManager;

public final class FavouritesManagerFactory implements Factory<FavouritesManager> {

  public static FavouritesManagerFactory getInstance() {
    return FavouritesManagerHolder.INSTANCE;
  }

  public static FavouritesManager provideFavouritesManager() {
    return Preconditions.checkNotNullFromProvides(SingletonModule.provideFavouritesManager());
  }

  @Override
  public FavouritesManager get() {
    return provideFavouritesManager();
  }

  /**
   * Holder idiom: the factory is created on the first getInstance() call and reused afterwards.
   */
  private static final class FavouritesManagerHolder {
    private static final FavouritesManagerFactory INSTANCE = new FavouritesManagerFactory();
  }
}
