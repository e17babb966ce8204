package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * Deletes a community. The reply data is {success: boolean}.
 */
data class CommunityDeleteByIdRequest(val communityId: String) : SocketRequest {
    override fun method(): String = "v3/community.delete"
}
