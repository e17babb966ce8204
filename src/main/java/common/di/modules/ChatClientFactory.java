/*
 * Dagger factory for AmityChatClient. A single shared factory instance returns the SDK's static
 * chat client through AmityClientModule on every get(), and rejects a null value.
 */
package common.di.modules;

import com.elvivik.socialcloud.sdk.chat.AmityChatClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChatClientFactory implements Factory<AmityChatClient> {

    public static ChatClientFactory getInstance() {
        return ChatClientHolder.INSTANCE;
    }

    public static AmityChatClient provideChatClient() {
        return Preconditions.checkNotNullFromProvides(AmityClientModule.getChatClient());
    }

    @Override
    public AmityChatClient get() {
        return provideChatClient();
    }

    /**
     * Holder idiom: INSTANCE is created on first access, and class initialization makes that
     * thread-safe.
     */
    private static final class ChatClientHolder {
        private static final ChatClientFactory INSTANCE = new ChatClientFactory();
    }
}
