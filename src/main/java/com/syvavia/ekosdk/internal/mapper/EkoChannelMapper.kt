/*
 * Copies a channel entity into the public AmityChannel, one positional argument per field, so
 * reordering either side misassigns values of the same type without a compile error.
 */
package com.syvavia.ekosdk.internal.mapper

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannel
import com.syvavia.core.utils.NullDefaults
import com.syvavia.ekosdk.internal.EkoChannelEntity

class EkoChannelMapper {
    fun mapper(channelEntity: EkoChannelEntity): AmityChannel =
        AmityChannel(
            channelEntity.channelId,
            NullDefaults.stringOrEmpty(channelEntity.displayName),
            channelEntity.metadata,
            channelEntity.messageCount,
            channelEntity.isRateLimited,
            channelEntity.isMuted,
            channelEntity.lastActivity,
            channelEntity.memberCount,
            channelEntity.getTags(),
            channelEntity.getUnreadCount(),
            channelEntity.getType(),
            channelEntity.getAvatar(),
            channelEntity.isDeleted,
            channelEntity.hasUnreadMention(),
            channelEntity.createdAt,
            channelEntity.updatedAt
        )
}
