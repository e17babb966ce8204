/*
 * Holds a channel id and three Long rate-limit settings, all null by default, for the socket call
 * that method() names.
 */
package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

data class ChannelSetRateLimitRequest(
    var channelId: String? = null,
    var rateLimitPeriod: Long? = null,
    var rateLimit: Long? = null,
    var rateLimitWindow: Long? = null
) : SocketRequest {
    override fun method(): String = "channel.setRateLimit"
}
