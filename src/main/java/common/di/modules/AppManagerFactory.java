/*
 * Dagger factory for AppManager. A single shared factory forwards each get() to SingletonModule,
 * which hands back the manager's own singleton, and rejects a null result.
 */
package common.di.modules;

import common.helpers.AppManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppManagerFactory implements Factory<AppManager> {

  public static AppManagerFactory getInstance() {
    return AppManagerHolder.INSTANCE;
  }

  public static AppManager provideAppManager() {
    return Preconditions.checkNotNullFromProvides(SingletonModule.provideAppManager());
  }

  @Override
  public AppManager get() {
    return provideAppManager();
  }

  /**
   * Lazily created, thread-safe shared factory instance, using the holder idiom.
   */
  private static final class AppManagerHolder {
    private static final AppManagerFactory INSTANCE = new AppManagerFactory();
  }
}
