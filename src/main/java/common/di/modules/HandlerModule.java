/*
 * Dagger module that builds a SessionTimerManager from the device helper and a new Handler.
 */
package common.di.modules;

import android.os.Handler;

import common.helpers.DeviceHelper;
import common.helpers.SessionTimerManager;

import dagger.Module;
import dagger.Provides;

@Module
public abstract class HandlerModule {
    @Provides
    static SessionTimerManager provideHandlerHelper(DeviceHelper deviceHelper) {
        // The no-argument Handler binds to the calling thread's Looper and throws if that thread
        // has none, so this must run on a Looper thread such as the main thread.
        return new SessionTimerManager(deviceHelper, new Handler());
    }
}
