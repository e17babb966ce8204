package com.syvavia.ekosdk.internal.repository.community.helper

import com.elvivik.socialcloud.sdk.core.error.AmityError
import com.elvivik.socialcloud.sdk.core.error.AmityException
import com.elvivik.socialcloud.sdk.social.community.AmityCommunity
import com.syvavia.ekosdk.internal.api.dto.CommunityListQueryDto
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.entity.CommunityEntity
import com.syvavia.ekosdk.internal.mapper.EkoCommunityMapper
import io.reactivex.Single
import io.reactivex.SingleTransformer

/**
 * Turns stored communities into AmityCommunity: the stored rows get their avatar file, creator and
 * categories attached, then are mapped.
 */
internal object CommunityRepositoryHelper {

    /**
     * Attaches the avatar file, the creator and the categories of the community from local storage.
     */
    fun attachDataToCommunity(entity: CommunityEntity): CommunityEntity {
        val database = UserDatabase.get()
        entity.avatarFileId?.let { entity.avatarFile = database.fileDao().getByIdNow(it) }
        entity.userId?.let { entity.user = database.userDao().getByIdNow(it) }
        entity.setCategories(database.communityCategoryDao().getByIdsNow(entity.getCategoryIds().toList()))
        return entity
    }

    fun mapToExternalModel(entity: CommunityEntity): AmityCommunity {
        return EkoCommunityMapper().map(attachDataToCommunity(entity))
    }

    /**
     * For a stored-community stream (Flowable.map).
     */
    val queryMapper = io.reactivex.functions.Function<CommunityEntity, AmityCommunity> { mapToExternalModel(it) }

    /**
     * For a paged data source (DataSource.Factory.map).
     */
    val factoryMapper = androidx.arch.core.util.Function<CommunityEntity, AmityCommunity> { mapToExternalModel(it) }

    /**
     * The first community of a stored reply, read back from local storage.
     */
    val singleRequestMapper = SingleTransformer<CommunityListQueryDto, AmityCommunity> { upstream ->
        upstream.flatMap { dto ->
            val communityId = dto.communities.firstOrNull()?.communityId
            val entity = communityId?.let { UserDatabase.get().communityDao().getByIdNow(it) }
            if (entity != null) {
                Single.just(mapToExternalModel(entity))
            } else {
                Single.error(AmityException.create("community not found", null, AmityError.ITEM_NOT_FOUND))
            }
        }
    }
}
