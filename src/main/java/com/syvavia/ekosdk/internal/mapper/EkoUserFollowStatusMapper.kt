/*
 * Converts a stored follow-status row into the public AmityFollowRelationship. Both user ids are
 * looked up in the local user database and converted, and the status string is turned into
 * AmityFollowStatus through enumOf. map delegates to mapper.
 */
package com.syvavia.ekosdk.internal.mapper

import com.elvivik.socialcloud.sdk.core.user.AmityFollowRelationship
import com.elvivik.socialcloud.sdk.core.user.AmityFollowStatus
import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.model.EkoUserFollowStatusEntity
import com.syvavia.ekosdk.internal.repository.user.helper.UserRepositoryHelper

class EkoUserFollowStatusMapper {

    private fun mapper(entity: EkoUserFollowStatusEntity): AmityFollowRelationship {
        return AmityFollowRelationship(
            getUser(entity.sourceUserId),
            getUser(entity.targetUserId),
            AmityFollowStatus.enumOf(entity.status)
        )
    }

    fun map(entity: EkoUserFollowStatusEntity): AmityFollowRelationship {
        return mapper(entity)
    }

    /**
     * Returns null when no row exists for the id, so either side of the relationship may be null.
     */
    private fun getUser(userId: String): AmityUser? {
        return UserDatabase.get().userDao().getByIdNow(userId)?.let {
            UserRepositoryHelper().attachDataAndMapToExternal(it)
        }
    }
}
