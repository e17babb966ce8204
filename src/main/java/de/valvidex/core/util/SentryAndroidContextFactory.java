/*
 * Plugs into Sentry's Android client factory so the client gets a LazyContext as its context
 * manager. LazyContext creates a context, passing 1000, on the first getContext call; clear drops
 * it, so the next request builds a fresh one.
 */
package de.valvidex.core.util;

import android.content.Context;

/**
 * A custom implementation for context factory for Sentry.
 */
public class SentryAndroidContextFactory extends io.sentry.android.AndroidSentryClientFactory {

    public SentryAndroidContextFactory(Context ctx) {
        super(ctx);
    }

    @Override
    public io.sentry.context.ContextManager getContextManager(io.sentry.dsn.Dsn dsn) {
        return new LazyContext();
    }

    public class LazyContext implements io.sentry.context.ContextManager {

        public io.sentry.context.Context context;

        @Override
        public io.sentry.context.Context getContext() {
            if (context == null) {
                context = new io.sentry.context.Context(1000);
            }
            return context;
        }

        @Override
        public void clear() {
            context = null;
        }

    }


}
