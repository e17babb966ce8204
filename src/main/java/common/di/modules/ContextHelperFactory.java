/*
 * Dagger factory for FirebaseEventTracker. Each get() takes a Context from the provider and passes
 * it to HelperModule, which builds a new tracker every time. A null result is rejected.
 */
package common.di.modules;

import android.content.Context;

import common.helpers.FirebaseEventTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextHelperFactory implements Factory<FirebaseEventTracker> {
  private final Provider<Context> contextProvider;

  public ContextHelperFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContextHelperFactory create(Provider<Context> contextProvider) {
    return new ContextHelperFactory(contextProvider);
  }

  public static FirebaseEventTracker provideContextHelper(Context context) {
    return Preconditions.checkNotNullFromProvides(HelperModule.provideContextHelper(context));
  }

  @Override
  public FirebaseEventTracker get() {
    // There is no caching here, so repeated get() calls yield distinct trackers unless the
    // component scopes this binding.
    return provideContextHelper(contextProvider.get());
  }
}
