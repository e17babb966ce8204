/*
 * Dagger factory for AmityChannelRepository. Each get() obtains the chat client from its provider
 * and hands it to AmityClientModule. A null repository is rejected rather than injected.
 */
package common.di.modules;

import com.elvivik.socialcloud.sdk.chat.AmityChatClient;
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ChannelRepositoryFactory implements Factory<AmityChannelRepository> {
  /**
   * Supplies the client lazily on each get(), so the repository is always built from the graph's
   * current client binding.
   */
  private final Provider<AmityChatClient> chatClientProvider;

  public ChannelRepositoryFactory(Provider<AmityChatClient> chatClientProvider) {
    this.chatClientProvider = chatClientProvider;
  }

  public static AmityChannelRepository provideChannelRepository(AmityChatClient chatClient) {
    return Preconditions.checkNotNullFromProvides(AmityClientModule.provideChannelRepository(chatClient));
  }

  @Override
  public AmityChannelRepository get() {
    // Chat client first, then repository; the repository cannot be created without the client.
    return provideChannelRepository(chatClientProvider.get());
  }
}
