/*
 * Holds a channel id, a mute period and a list of user ids for the socket call that method()
 * names.
 */
package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

data class ChannelSetMutedUsersRequest(
    var channelId: String? = null,
    var mutePeriod: Long? = null,
    var userIds: List<String>? = null
) : SocketRequest {
    override fun method(): String = "channel.setMutedUsers"
}
