/*
 * Has the same shape as the add-users request, but method() names the ban endpoint instead.
 */
package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

data class CommunityBanUsersRequest(
    var communityId: String? = null,
    var userIds: List<String>? = null
) : SocketRequest {
    override fun method(): String {
        return "v3/community.banUsers"
    }
}
