/*
 * Dagger factory for the DeviceHelper binding. Each get() pulls a Context from the injected
 * provider, passes it to AppModule's provider, and throws if that provider returns null.
 */
package common.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppHelperFactory implements Factory<common.helpers.DeviceHelper> {
  private final Provider<Context> contextProvider;

  public AppHelperFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static AppHelperFactory create(Provider<Context> contextProvider) {
    return new AppHelperFactory(contextProvider);
  }

  public static common.helpers.DeviceHelper provideAppHelper(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideAppHelper(context));
  }

  @Override
  public common.helpers.DeviceHelper get() {
    // A Context is fetched on every call, so the Context provider's own scoping decides which
    // Context reaches the helper.
    return provideAppHelper(contextProvider.get());
  }
}
