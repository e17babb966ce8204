package de.valvidex.core.util;

import android.content.Context;

/**
 * A custom implementation for context factory for Sentry.
 */
public class SentryAndroidContextFactory extends io.sentry.android.b {

    public SentryAndroidContextFactory(Context ctx) {
        super(ctx);
    }

    /**
     * Returns a new LazyContext on each call; the dsn argument is not used.
     */
    @Override
    public io.sentry.context.b z(io.sentry.dsn.a dsn) {
        return new LazyContext();
    }

    /**
     * Creates its context only on first use and builds a new one after clear.
     */
    public class LazyContext implements io.sentry.context.b {

        public io.sentry.context.a context;

        @Override
        public io.sentry.context.a getContext() {
            if (context == null) {
                context = new io.sentry.context.a(1000);
            }
            return context;
        }

        @Override
        public void clear() {
            context = null;
        }

    }


}
