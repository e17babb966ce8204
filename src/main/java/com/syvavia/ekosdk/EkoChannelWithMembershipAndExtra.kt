package com.syvavia.ekosdk

import com.syvavia.ekosdk.internal.EkoChannelEntity
import com.syvavia.ekosdk.internal.entity.ChannelMembershipEntity
import kotlin.math.max

/**
 * A stored channel read together with the user's membership and the channel's local extra: the
 * unread count is the messages past the furthest segment read (on the server or locally).
 */
open class EkoChannelWithMembershipAndExtra : EkoChannelEntity() {

    var membership: ChannelMembershipEntity? = null

    var extra: EkoChannelExtra? = null

    override fun getUnreadCount(): Int {
        val readToSegment = max(membership?.readToSegment?.toLong() ?: 0L, extra?.localReadToSegment ?: 0L)
        return max(0L, messageCount - readToSegment).toInt()
    }

    override fun hasUnreadMention(): Boolean {
        val member = membership ?: return false
        return member.lastMentionedSegment > member.readToSegment
    }
}
