/*
 * Dagger factory that builds a RemoteScriptProvider from a SharedPreferences and a RemoteApi. get
 * resolves both providers on every call and constructs a new RemoteScriptProvider each time.
 * create takes the providers, and newInstance takes already-resolved values.
 */
package gr.valdelor.sportsbook.helpers.deeplinks;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import gr.valdelor.sportsbook.interfaces.RemoteApi;

import javax.inject.Provider;

public final class DeepLinkFactory implements Factory<RemoteScriptProvider> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<RemoteApi> configProvider;

  public DeepLinkFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<RemoteApi> configProvider) {
    this.preferencesProvider = preferencesProvider;
    this.configProvider = configProvider;
  }

  public static DeepLinkFactory create(Provider<SharedPreferences> preferencesProvider,
      Provider<RemoteApi> configProvider) {
    return new DeepLinkFactory(preferencesProvider, configProvider);
  }

  public static RemoteScriptProvider newInstance(SharedPreferences preferences, RemoteApi config) {
    return new RemoteScriptProvider(preferences, config);
  }

  @Override
  public RemoteScriptProvider get() {
    return newInstance(preferencesProvider.get(), configProvider.get());
  }
}
