/*
 * Dagger factory for AmityCoreClient. A single shared, stateless factory returns the SDK's static
 * core client through AmityClientModule and fails on null.
 */
package common.di.modules;

import com.elvivik.socialcloud.sdk.AmityCoreClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreClientFactory implements Factory<AmityCoreClient> {

    public static CoreClientFactory getInstance() {
        return CoreClientHolder.INSTANCE;
    }

    public static AmityCoreClient provideCoreClient() {
        return Preconditions.checkNotNullFromProvides(AmityClientModule.getCoreClient());
    }

    @Override
    public AmityCoreClient get() {
        return provideCoreClient();
    }

    /**
     * Lazily initialized shared factory instance, thread-safe through JVM class initialization.
     */
    private static final class CoreClientHolder {
        private static final CoreClientFactory INSTANCE = new CoreClientFactory();
    }
}
