/*
 * Dagger factory for SharedPreferences. Each get() pulls a Context and passes it to AppModule,
 * which returns the default preferences file for that Context. A null result is rejected.
 */
package common.di.modules;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public SharedPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static SharedPreferencesFactory create(Provider<Context> contextProvider) {
    return new SharedPreferencesFactory(contextProvider);
  }

  public static SharedPreferences provideSharedPreferences(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideSharedPreferences(context));
  }

  @Override
  public SharedPreferences get() {
    // PreferenceManager resolves the default file by package name, so different Contexts from the
    // same app lead to the same preferences.
    return provideSharedPreferences(contextProvider.get());
  }
}
