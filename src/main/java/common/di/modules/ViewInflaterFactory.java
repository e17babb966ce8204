/*
 * Dagger factory for ViewFactory. Each get() resolves a LayoutInflater from its provider and
 * passes it to LayoutModule, which wraps it in a new ViewFactory. A null result is rejected, so
 * the Context-to-inflater-to-ViewFactory chain ends here.
 */
package common.di.modules;

import android.view.LayoutInflater;

import common.dependencyinjection.ViewFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ViewInflaterFactory implements Factory<ViewFactory> {
  private final Provider<LayoutInflater> inflaterProvider;

  public ViewInflaterFactory(Provider<LayoutInflater> inflaterProvider) {
    this.inflaterProvider = inflaterProvider;
  }

  public static ViewInflaterFactory create(Provider<LayoutInflater> inflaterProvider) {
    return new ViewInflaterFactory(inflaterProvider);
  }

  public static ViewFactory provideViewInflater(LayoutInflater inflater) {
    return Preconditions.checkNotNullFromProvides(LayoutModule.provideViewInflater(inflater));
  }

  @Override
  public ViewFactory get() {
    // Inflater first, then wrapper; the ViewFactory inflates only through the inflater it
    // receives.
    return provideViewInflater(inflaterProvider.get());
  }
}
