/*
 * Converts a CommunityCategoryEntity into an AmityCommunityCategory by copying its fields, with
 * the avatar built by the entity's getAvatar(); map() just calls the private mapper.
 */
package com.syvavia.ekosdk.community.category

import com.elvivik.socialcloud.sdk.social.community.AmityCommunityCategory

class EkoCommunityCategoryMapper {

    private fun mapper(category: CommunityCategoryEntity): AmityCommunityCategory {
        return AmityCommunityCategory(
            categoryId = category.categoryId,
            name = category.name,
            avatar = category.getAvatar(),
            metadata = category.metadata,
            isDeleted = category.isDeleted,
            createdAt = category.createdAt,
            updatedAt = category.updatedAt
        )
    }

    fun map(entity: CommunityCategoryEntity): AmityCommunityCategory {
        return mapper(entity)
    }
}
