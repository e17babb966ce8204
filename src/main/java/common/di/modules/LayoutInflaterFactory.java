/*
 * Dagger factory for LayoutInflater. Each get() pulls a Context and passes it to LayoutModule,
 * which asks the system for that Context's inflater. A null inflater is rejected.
 */
package common.di.modules;

import android.content.Context;
import android.view.LayoutInflater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LayoutInflaterFactory implements Factory<LayoutInflater> {
  private final Provider<Context> contextProvider;

  public LayoutInflaterFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static LayoutInflaterFactory create(Provider<Context> contextProvider) {
    return new LayoutInflaterFactory(contextProvider);
  }

  public static LayoutInflater provideLayoutInflater(Context context) {
    return Preconditions.checkNotNullFromProvides(LayoutModule.provideLayoutInflater(context));
  }

  @Override
  public LayoutInflater get() {
    // The inflater follows the Context it is built from, so an Activity Context yields themed
    // inflation and the application Context does not.
    return provideLayoutInflater(contextProvider.get());
  }
}
