/*
 * Dagger factory that supplies CasinoRemoteService; the factory itself is a lazily created
 * singleton, while get() builds a new service object on every call, with no caching.
 */
package casino.controllers;

import dagger.internal.Factory;

public final class CasinoControllerFactory implements Factory<CasinoRemoteService> {

    private static final class InstanceHolder {
        /**
         * The holder class is initialized only on the first getInstance call, so the JVM creates
         * INSTANCE once, at that point.
         */
        private static final CasinoControllerFactory INSTANCE = new CasinoControllerFactory();
    }

    public static CasinoControllerFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static CasinoRemoteService createInstance() {
        return new CasinoRemoteService();
    }

    @Override
    public CasinoRemoteService get() {
        // Delegates to the static creator, so each injection point receives its own instance.
        return createInstance();
    }
}
