/*
 * Dagger factory for IDnowIdentVerifier: get() takes a SessionManager from the provider on each
 * call and builds a new verifier through newInstance, while create just wraps the provider.
 */
package common.helpers;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class IDnowVerifierFactory implements Factory<IDnowIdentVerifier> {

    private final Provider<SessionManager> sessionManagerProvider;

    public IDnowVerifierFactory(
        Provider<SessionManager> sessionManagerProvider
    ) {
        this.sessionManagerProvider = sessionManagerProvider;
    }

    public static IDnowVerifierFactory create(
        Provider<SessionManager> sessionManagerProvider
    ) {
        return new IDnowVerifierFactory(sessionManagerProvider);
    }

    public static IDnowIdentVerifier newInstance(
        SessionManager sessionManager
    ) {
        return new IDnowIdentVerifier(sessionManager);
    }

    @Override
    public IDnowIdentVerifier get() {
        return newInstance(sessionManagerProvider.get());
    }
}
