/*
 * Converts a stored channel membership row into the public AmityChannelMember, filling missing
 * ids, roles and permissions with defaults and mapping the attached user when one is present.
 */
package com.syvavia.ekosdk.internal.repository.channel

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMember
import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.syvavia.core.utils.permissionsOrDefault
import com.syvavia.core.utils.rolesOrDefault
import com.syvavia.core.utils.stringOrDefault
import com.syvavia.ekosdk.UserEntity
import com.syvavia.ekosdk.internal.entity.ChannelMembershipEntity
import com.syvavia.ekosdk.internal.mapper.EkoUserMapper

internal class EkoChannelMembershipMapper {

    /**
     * A missing user stays null instead of failing.
     */
    private fun mapEkoUser(user: UserEntity?): AmityUser? = user?.let { EkoUserMapper().map(it) }

    /**
     * isMuted and isBanned have no default, so a null in either throws a NullPointerException
     * here.
     */
    private fun ChannelMembershipEntity.mapper(): AmityChannelMember {
        return AmityChannelMember(userId.stringOrDefault(),
                channelId.stringOrDefault(),
                isMuted!!,
                isBanned!!,
                roles.rolesOrDefault(),
                permissions.permissionsOrDefault(),
                mapEkoUser(getUser()))
    }

    fun map(entity: ChannelMembershipEntity) = entity.mapper()
}
