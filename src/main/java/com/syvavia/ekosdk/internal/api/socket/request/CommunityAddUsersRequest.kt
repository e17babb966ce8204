/*
 * Carries a community id and the user ids to add to it as one socket request.
 */
package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

data class CommunityAddUsersRequest(
    var communityId: String? = null,
    var userIds: List<String>? = null
) : SocketRequest {
    override fun method(): String {
        return "v3/community.addUsers"
    }
}
