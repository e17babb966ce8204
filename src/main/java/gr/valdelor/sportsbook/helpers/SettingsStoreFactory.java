/*
 * Dagger factory that builds a JackpotAvailabilityNotifier from a RemoteApi and SharedPreferences.
 * create wraps the two providers. get asks each provider for a value on every call and passes both
 * to newInstance, so the factory itself caches nothing. newInstance builds a notifier directly
 * from ready values, without providers.
 */
package gr.valdelor.sportsbook.helpers;

import android.content.SharedPreferences;

import gr.valdelor.sportsbook.interfaces.RemoteApi;

public final class SettingsStoreFactory implements dagger.internal.Factory<JackpotAvailabilityNotifier> {
  private final javax.inject.Provider<RemoteApi> storeProvider;

  private final javax.inject.Provider<SharedPreferences> preferencesProvider;

  public SettingsStoreFactory(
      javax.inject.Provider<RemoteApi> storeProvider,
      javax.inject.Provider<SharedPreferences> preferencesProvider) {
    this.storeProvider = storeProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public JackpotAvailabilityNotifier get() {
    return newInstance(storeProvider.get(), preferencesProvider.get());
  }

  public static SettingsStoreFactory create(
      javax.inject.Provider<RemoteApi> storeProvider,
      javax.inject.Provider<SharedPreferences> preferencesProvider) {
    return new SettingsStoreFactory(storeProvider, preferencesProvider);
  }

  public static JackpotAvailabilityNotifier newInstance(
      RemoteApi store, SharedPreferences preferences) {
    return new JackpotAvailabilityNotifier(store, preferences);
  }
}
