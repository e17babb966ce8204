/*
 * Converts a stored community entity into the public AmityCommunity, defaulting nullable scalars
 * through NullDefaults and building nested objects. Categories share one
 * EkoCommunityCategoryMapper, the creator gets a new EkoUserMapper, and the avatar goes through
 * AmityFilePropertiesMapper. createdAt and updatedAt go through dateTimeOrNow rather than being
 * passed as stored.
 */
package com.syvavia.ekosdk.internal.mapper

import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.elvivik.socialcloud.sdk.core.file.AmityImage
import com.elvivik.socialcloud.sdk.social.community.AmityCommunity
import com.syvavia.core.utils.NullDefaults
import com.syvavia.ekosdk.UserEntity
import com.syvavia.ekosdk.community.category.EkoCommunityCategoryMapper
import com.syvavia.ekosdk.internal.EkoFileEntity
import com.syvavia.ekosdk.internal.entity.CommunityEntity

class EkoCommunityMapper {
    /**
     * A null avatar file gives null; any non-null file gives an image, even when its JSON lacks
     * "attributes", because the entity overload of AmityFilePropertiesMapper then returns
     * empty-name, zero-size properties.
     */
    private fun getAvatar(avatarFileEntity: EkoFileEntity?): AmityImage? {
        val imageProperties = AmityFilePropertiesMapper().map(avatarFileEntity)
        imageProperties ?: return null

        return AmityImage(imageProperties)
    }

    private fun mapEkoUser(entity: UserEntity?): AmityUser? = entity?.let { EkoUserMapper().map(entity) }

    private fun mapper(communityEntity: CommunityEntity): AmityCommunity {
        // Positional arguments must follow AmityCommunity's constructor order; avatarFileId is
        // passed as a string alongside the image built from avatarFile, and a null user stays
        // null.
        return AmityCommunity(
            communityEntity.communityId,
            NullDefaults.stringOrEmpty(communityEntity.channelId),
            NullDefaults.stringOrEmpty(communityEntity.userId),
            NullDefaults.stringOrEmpty(communityEntity.displayName),
            NullDefaults.stringOrEmpty(communityEntity.description),
            NullDefaults.stringOrEmpty(communityEntity.avatarFileId),
            NullDefaults.booleanOrFalse(communityEntity.isOfficial),
            NullDefaults.booleanOrFalse(communityEntity.isPublic),
            NullDefaults.booleanOrFalse(communityEntity.onlyAdminCanPost),
            communityEntity.tags,
            communityEntity.metadata,
            NullDefaults.intOrZero(communityEntity.postsCount),
            NullDefaults.intOrZero(communityEntity.membersCount),
            NullDefaults.booleanOrFalse(communityEntity.isJoined),
            NullDefaults.booleanOrFalse(communityEntity.isDeleted),
            EkoCommunityCategoryMapper().let { categoryMapper ->
                communityEntity.getCategories().map { categoryMapper.map(it) }
            },
            mapEkoUser(communityEntity.user),
            getAvatar(communityEntity.avatarFile),
            NullDefaults.booleanOrFalse(communityEntity.needApprovalOnPostCreation),
            NullDefaults.dateTimeOrNow(communityEntity.createdAt),
            NullDefaults.dateTimeOrNow(communityEntity.updatedAt),
            communityEntity.path
        )
    }

    fun map(communityEntity: CommunityEntity): AmityCommunity {
        return mapper(communityEntity)
    }
}
