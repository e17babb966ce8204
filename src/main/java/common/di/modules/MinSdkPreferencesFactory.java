/*
 * Dagger factory for VersionInfoDataSource. Each get() takes SharedPreferences from its provider,
 * usually the default file from AppModule, and passes it to MinSdkModule. That module wraps it in
 * a new VersionInfoPreferences, and a null result is rejected.
 */
package common.di.modules;

import android.content.SharedPreferences;

import common.views.minsdk.interfaces.VersionInfoDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MinSdkPreferencesFactory implements Factory<VersionInfoDataSource> {
  private final Provider<SharedPreferences> preferencesProvider;

  public MinSdkPreferencesFactory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MinSdkPreferencesFactory create(Provider<SharedPreferences> preferencesProvider) {
    return new MinSdkPreferencesFactory(preferencesProvider);
  }

  public static VersionInfoDataSource provideMinSdkPreferences(SharedPreferences preferences) {
    return Preconditions.checkNotNullFromProvides(MinSdkModule.provideMinSdkPreferences(preferences));
  }

  @Override
  public VersionInfoDataSource get() {
    // Resolving preferences on every call means each data source wraps whatever SharedPreferences
    // instance the provider returns.
    return provideMinSdkPreferences(preferencesProvider.get());
  }
}
