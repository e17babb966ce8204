/*
 * Dagger factory for TimeProvider. A single shared factory forwards each get() to AppModule, which
 * constructs a new TimeProvider every time.
 */
package common.di.modules;

import common.helpers.TimeProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TimeProviderFactory implements Factory<TimeProvider> {

    public static TimeProviderFactory getInstance() {
        return TimeProviderHolder.INSTANCE;
    }

    public static TimeProvider provideTimeProvider() {
        return Preconditions.checkNotNullFromProvides(AppModule.provideTimeProvider());
    }

    @Override
    public TimeProvider get() {
        // Unlike the singleton-backed factories, each call here returns a new object.
        return provideTimeProvider();
    }

    /**
     * Lazily created, thread-safe factory instance, using the holder idiom.
     */
    private static final class TimeProviderHolder {
        private static final TimeProviderFactory INSTANCE = new TimeProviderFactory();
    }
}
