package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * Follow counts (and the current user's follow row) of userId; a null userId asks for the current user's own counts.
 */
internal data class GetFollowInfoRequest(val userId: String?) : SocketRequest {
    override fun method(): String = "v3/follow.getFollowInfo"
}
