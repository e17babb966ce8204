/*
 * Dagger factory for MinSdkChecker. Each get() resolves a VersionInfoDataSource from its provider
 * and gives it to MinSdkModule, which creates a new checker. The checker's input is the
 * preferences-backed source that MinSdkPreferencesFactory produces.
 */
package common.di.modules;

import common.views.minsdk.helpers.MinSdkChecker;
import common.views.minsdk.interfaces.VersionInfoDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MinSdkHelperFactory implements Factory<MinSdkChecker> {
  /**
   * Despite its name, this field supplies VersionInfoDataSource instances, not raw
   * SharedPreferences.
   */
  private final Provider<VersionInfoDataSource> preferencesProvider;

  public MinSdkHelperFactory(Provider<VersionInfoDataSource> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MinSdkHelperFactory create(Provider<VersionInfoDataSource> preferencesProvider) {
    return new MinSdkHelperFactory(preferencesProvider);
  }

  public static MinSdkChecker provideMinSdkHelper(VersionInfoDataSource preferences) {
    return Preconditions.checkNotNullFromProvides(MinSdkModule.provideMinSdkHelper(preferences));
  }

  @Override
  public MinSdkChecker get() {
    // Data source first, then checker; the checker only reads version info through that source.
    return provideMinSdkHelper(preferencesProvider.get());
  }
}
