/*
 * Converts a community membership entity into the public AmityCommunityMember, routing ids, the
 * ban flag, roles and permissions through NullDefaults.
 */
package com.syvavia.ekosdk.internal.mapper

import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.elvivik.socialcloud.sdk.social.community.AmityCommunityMember
import com.syvavia.core.utils.NullDefaults
import com.syvavia.ekosdk.UserEntity
import com.syvavia.ekosdk.internal.entity.CommunityMembershipEntity

class EkoCommunityMembershipMapper {
    /**
     * Builds a new EkoUserMapper for each call; a member with no loaded user maps to a null
     * AmityUser.
     */
    private fun mapEkoUser(entity: UserEntity?): AmityUser? = entity?.let { EkoUserMapper().map(entity) }

    private fun mapper(communityMemberEntity: CommunityMembershipEntity): AmityCommunityMember {
        // Arguments are positional in AmityCommunityMember's constructor order, so the three id
        // strings must not be swapped.
        return AmityCommunityMember(
            NullDefaults.stringOrEmpty(communityMemberEntity.communityId),
            NullDefaults.stringOrEmpty(communityMemberEntity.userId),
            NullDefaults.stringOrEmpty(communityMemberEntity.channelId),
            NullDefaults.booleanOrFalse(communityMemberEntity.isBanned),
            NullDefaults.rolesOrDefault(communityMemberEntity.roles),
            NullDefaults.permissionsOrDefault(communityMemberEntity.permissions),
            mapEkoUser(communityMemberEntity.getUser())
        )
    }

    fun map(communityMemberEntity: CommunityMembershipEntity): AmityCommunityMember {
        return mapper(communityMemberEntity)
    }
}
