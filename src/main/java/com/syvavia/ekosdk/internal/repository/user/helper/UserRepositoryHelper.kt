/*
 * Converts internal user, follow-status and follow-count entities into the external models callers
 * see. Each public method takes one entity, enriches it if needed, and hands it to a mapper that
 * is built fresh on every call. For users, the avatar file is read synchronously from the local
 * file table and set on the entity before mapping. Null follow counts are turned into 0 rather
 * than passed on.
 */
package com.syvavia.ekosdk.internal.repository.user.helper

import com.elvivik.socialcloud.sdk.core.user.AmityFollowRelationship
import com.elvivik.socialcloud.sdk.core.user.AmityMyFollowInfo
import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.elvivik.socialcloud.sdk.core.user.AmityUserFollowInfo
import com.syvavia.ekosdk.UserEntity
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.model.EkoFollowCountEntity
import com.syvavia.ekosdk.internal.data.model.EkoUserFollowStatusEntity
import com.syvavia.ekosdk.internal.mapper.EkoUserFollowStatusMapper
import com.syvavia.ekosdk.internal.mapper.EkoUserMapper

internal class UserRepositoryHelper {

    /**
     * Mutates and returns the same entity; if no file row matches avatarFileId, the avatar is left
     * as it was.
     */
    private fun attachDataToUser(entity: UserEntity): UserEntity {
        UserDatabase.get().fileDao().getByIdNow(entity.avatarFileId)?.let { entity.setAvatarFile(it) }
        return entity
    }

    private fun mapToExternalModel(entity: EkoUserFollowStatusEntity): AmityFollowRelationship {
        val ekoUserFollowStatusMapper = EkoUserFollowStatusMapper()
        return ekoUserFollowStatusMapper.map(entity)
    }

    private fun mapToExternalModel(entity: UserEntity): AmityUser {
        val ekoUserMapper = EkoUserMapper()
        return ekoUserMapper.map(entity)
    }

    /**
     * Each null count becomes 0, so followerCount null, followingCount 5 and pendingCount null
     * give (0, 5, 0).
     */
    fun attachMyFollowInfoDataAndMapToExternal(entity: EkoFollowCountEntity): AmityMyFollowInfo {
        return AmityMyFollowInfo(
                entity.followerCount ?: 0,
                entity.followingCount ?: 0,
                entity.pendingCount ?: 0
        )
    }

    /**
     * Status comes from the relationship and the counts from the count entity, passed following
     * first and then follower, unlike the order used just above.
     */
    fun attachUserFollowInfoDataAndMapToExternal(followRelationship: AmityFollowRelationship, followCountEntity: EkoFollowCountEntity): AmityUserFollowInfo {
        return AmityUserFollowInfo(
                followRelationship.status,
                followCountEntity.followingCount ?: 0,
                followCountEntity.followerCount ?: 0
        )
    }

    fun attachDataAndMapToExternal(entity: EkoUserFollowStatusEntity): AmityFollowRelationship = mapToExternalModel(entity)

    /**
     * The avatar is attached first so that the mapper sees it.
     */
    fun attachDataAndMapToExternal(entity: UserEntity): AmityUser = mapToExternalModel(attachDataToUser(entity))
}
