/*
 * Dagger module for app-wide helpers built from the injected Context: the device helper, a time
 * source, and the default preferences file.
 */
package common.di.modules;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import common.helpers.DeviceHelper;
import common.helpers.TimeProvider;

import dagger.Module;
import dagger.Provides;

@Module
public abstract class AppModule {
    @Provides
    static DeviceHelper provideAppHelper(Context context) {
        // Reuses DeviceHelper's existing instance if it is already set up. Otherwise it
        // initializes the helper with the injected Context, which must then be an Application, or
        // the cast throws ClassCastException.
        return DeviceHelper.isInitialized()
                ? DeviceHelper.getInstance()
                : DeviceHelper.initialize((Application) context);
    }

    @Provides
    static TimeProvider provideTimeProvider() {
        // Unscoped, so every injection point receives a separate TimeProvider.
        return new TimeProvider();
    }

    @Provides
    static SharedPreferences provideSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
