/*
 * Dagger module that provides the LayoutInflater for the injected Context and wraps it in a
 * ViewFactory.
 */
package common.di.modules;

import android.content.Context;
import android.view.LayoutInflater;

import common.dependencyinjection.ViewFactory;

import dagger.Module;
import dagger.Provides;

@Module
public abstract class LayoutModule {
    @Provides
    static LayoutInflater provideLayoutInflater(Context context) {
        // LayoutInflater.from obtains the inflater through the Context's system service.
        return LayoutInflater.from(context);
    }

    @Provides
    static ViewFactory provideViewInflater(LayoutInflater inflater) {
        // Depends on the inflater binding above, so a ViewFactory inflates with that Context's
        // theme.
        return new ViewFactory(inflater);
    }
}
