package com.syvavia.ekosdk.internal.repository.community.helper

import com.elvivik.socialcloud.sdk.social.community.AmityCommunityCategory
import com.syvavia.ekosdk.community.category.CommunityCategoryEntity
import com.syvavia.ekosdk.community.category.EkoCommunityCategoryMapper
import com.syvavia.ekosdk.internal.data.UserDatabase

/**
 * Turns stored categories into AmityCommunityCategory, with the avatar file attached from local
 * storage.
 */
internal object CommunityCategoryRepositoryHelper {

    fun mapToExternalModel(entity: CommunityCategoryEntity): AmityCommunityCategory {
        entity.avatarFileId?.let { entity.setAvatarFile(UserDatabase.get().fileDao().getByIdNow(it)) }
        return EkoCommunityCategoryMapper().map(entity)
    }

    /**
     * For a paged data source (DataSource.Factory.map).
     */
    val factoryMapper = androidx.arch.core.util.Function<CommunityCategoryEntity, AmityCommunityCategory> { mapToExternalModel(it) }
}
