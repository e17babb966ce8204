/*
 * Static setters that each assign one dependency to a package-visible field of a ChatBottomSheet.
 * Several field names differ from their method names: for example, injectSessionObservable fills
 * sbCasinoUserHelper and injectDependencyContainer fills viewFactory.
 */
package common.fragments;

import com.elvivik.socialcloud.sdk.AmityCoreClient;
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelRepository;

import common.dependencyinjection.ViewFactory;
import common.helpers.SessionManager;

import gr.valdelor.sportsbook.interfaces.RemoteApi;

public final class ChatFragmentInjector {
    public static void injectChannelRepository(ChatBottomSheet target, AmityChannelRepository value) {
        target.amityChannelRepository = value;
    }

    public static void injectCoreClient(ChatBottomSheet target, AmityCoreClient value) {
        target.amityCoreClient = value;
    }

    public static void injectSportsbookService(ChatBottomSheet target, RemoteApi value) {
        target.networkServiceController = value;
    }

    /**
     * The SessionManager is stored in the field named sbCasinoUserHelper.
     */
    public static void injectSessionObservable(ChatBottomSheet target, SessionManager value) {
        target.sbCasinoUserHelper = value;
    }

    public static void injectDependencyContainer(ChatBottomSheet target, ViewFactory value) {
        target.viewFactory = value;
    }
}
