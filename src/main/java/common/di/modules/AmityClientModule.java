/*
 * Dagger module that exposes the chat SDK's process-wide core and chat clients as injectable
 * bindings. It also derives a channel repository from whichever chat client the graph supplies.
 */
package common.di.modules;

import com.elvivik.socialcloud.sdk.AmityCoreClient;
import com.elvivik.socialcloud.sdk.chat.AmityChatClient;
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelRepository;

import dagger.Module;
import dagger.Provides;

@Module
public class AmityClientModule {

    @Provides
    static AmityCoreClient getCoreClient() {
        return AmityCoreClient.INSTANCE;
    }

    @Provides
    static AmityChatClient getChatClient() {
        return AmityChatClient.INSTANCE;
    }

    @Provides
    static AmityChannelRepository provideChannelRepository(AmityChatClient chatClient) {
        // The client is asked for a repository on every provision, because this binding carries no
        // scope annotation.
        return chatClient.newChannelRepository();
    }
}
