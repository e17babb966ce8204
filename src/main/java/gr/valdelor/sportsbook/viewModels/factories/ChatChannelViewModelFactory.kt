/*
 * Builds a ChatScoreboardViewModel for ViewModelProvider from four dependencies the factory holds:
 * a RemoteApi, an Amity channel repository, an Amity core client and a SessionManager.
 */
package gr.valdelor.sportsbook.viewModels.factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelRepository

import common.helpers.SessionManager

import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.viewModels.ChatScoreboardViewModel

class ChatChannelViewModelFactory(private val networkServiceController: RemoteApi,
                                  private val amityChatChannelRepository: AmityChannelRepository,
                                  private val amityCoreClient: AmityCoreClient,
                                  private val sbCasinoUserHelper: SessionManager
): ViewModelProvider.NewInstanceFactory() {
    /**
     * Each call builds a new ViewModel from the same held dependencies. modelClass is never read,
     * and the cast to T is unchecked.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ChatScoreboardViewModel(networkServiceController, amityChatChannelRepository, amityCoreClient, sbCasinoUserHelper) as T
    }
}
