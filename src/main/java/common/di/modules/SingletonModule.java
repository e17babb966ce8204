/*
 * Dagger module that adapts four self-managed singletons into injectable bindings. Each provider
 * simply returns the class's own getInstance(), so injected and directly fetched references are
 * the same object.
 */
package common.di.modules;

import common.helpers.AppConfigStore;
import common.helpers.AppManager;

import dagger.Module;
import dagger.Provides;

import gr.valdelor.sportsbook.helpers.FavouritesManager;
import gr.valdelor.sportsbook.helpers.PushNotificationHelper;

@Module
public abstract class SingletonModule {

    /**
     * These providers carry no scope annotation, but the identity comes from getInstance(), so
     * every injection still yields the one shared instance.
     */
    @Provides
    static AppManager provideAppManager() {
        return AppManager.getInstance();
    }

    @Provides
    static PushNotificationHelper provideNotificationHelper() {
        return PushNotificationHelper.getInstance();
    }

    @Provides
    static AppConfigStore provideAppConfigStore() {
        return AppConfigStore.getInstance();
    }

    @Provides
    static FavouritesManager provideFavouritesManager() {
        return FavouritesManager.getInstance();
    }
}
