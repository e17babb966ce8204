/*
 * Dagger module that builds a new FirebaseEventTracker from the injected Context on each
 * provision.
 */
package common.di.modules;

import android.content.Context;

import common.helpers.FirebaseEventTracker;

import dagger.Module;
import dagger.Provides;

@Module
public abstract class HelperModule {
    @Provides
    static FirebaseEventTracker provideContextHelper(Context context) {
        return new FirebaseEventTracker(context);
    }
}
