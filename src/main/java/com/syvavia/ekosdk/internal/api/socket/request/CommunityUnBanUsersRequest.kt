/*
 * Carries a community id and a list of user ids for the socket method that unbans those users.
 */
package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

data class CommunityUnBanUsersRequest(
    var communityId: String? = null,
    var userIds : List<String>? = null
): SocketRequest {
    override fun method(): String {
        return "v3/community.unbanUsers"
    }
}
