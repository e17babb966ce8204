/*
 * Chat-options view contract: onCreate prepares the list, showOptions fills it, and clicks reach
 * ChannelClickListeners.
 */
package common.views.chatoptions.interfaces

import common.views.ChatChannel
import common.views.common.ListenerRegistry

interface ChatOptionsViewInterface : ListenerRegistry<ChannelClickListener, Nothing?> {
    fun showOptions(channels: List<ChatChannel>)

    fun onCreate()
}
