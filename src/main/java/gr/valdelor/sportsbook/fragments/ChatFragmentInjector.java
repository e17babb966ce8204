/*
 * Static setters that assign chat, image, navigation, session and self-exclusion dependencies
 * straight into package-visible fields of a LiveEventFragment, one field per method.
 */
package gr.valdelor.sportsbook.fragments;

import com.elvivik.socialcloud.sdk.AmityCoreClient;
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelRepository;

import common.helpers.SessionManager;
import common.image_processing.ImageLoader;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;

import gr.valdelor.sportsbook.interfaces.RemoteApi;

/**
 * Holds no state of its own; each method overwrites its target field with no null check, so a
 * second call keeps only the last value and a null argument is stored as given.
 */
public final class ChatFragmentInjector {

    public static void setChannelRepository(LiveEventFragment injectorTarget, AmityChannelRepository channelRepository) {
        injectorTarget.chatRepository = channelRepository;
    }

    public static void setCoreClient(LiveEventFragment injectorTarget, AmityCoreClient coreClient) {
        injectorTarget.chatClient = coreClient;
    }

    public static void setImageLoader(LiveEventFragment injectorTarget, ImageLoader imageLoader) {
        injectorTarget.imageLoader = imageLoader;
    }

    public static void setNavigator(LiveEventFragment injectorTarget, RemoteApi navigator) {
        injectorTarget.navigator = navigator;
    }

    public static void setAccountHelper(LiveEventFragment injectorTarget, SessionManager accountHelper) {
        injectorTarget.accountHelper = accountHelper;
    }

    public static void setSelfExclusionViewModel(LiveEventFragment injectorTarget, SelfExclusionViewModel selfExclusionViewModel) {
        injectorTarget.selfExclusionViewModel = selfExclusionViewModel;
    }
}
