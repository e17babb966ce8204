/*
 * Dagger factory for the AppConfigStore binding. A single shared factory instance forwards each
 * get() to SingletonModule's static provider, which returns the store's own singleton, and rejects
 * a null result.
 */
package common.di.modules;

import common.helpers.AppConfigStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppConfigStoreFactory implements Factory<AppConfigStore> {

  public static AppConfigStoreFactory getInstance() {
    return AppConfigStoreHolder.INSTANCE;
  }

  public static AppConfigStore provideAppConfigStore() {
    return Preconditions.checkNotNullFromProvides(SingletonModule.provideAppConfigStore());
  }

  @Override
  public AppConfigStore get() {
      return provideAppConfigStore();
  }

  /**
   * Holder idiom: the JVM creates INSTANCE lazily and thread-safely on the first getInstance()
   * call.
   */
  private static final class AppConfigStoreHolder {
    private static final AppConfigStoreFactory INSTANCE = new AppConfigStoreFactory();
  }
}
