/*
 * Maps stored community memberships to AmityCommunityMember, first attaching the member's stored
 * user; the paged path (factoryMapper) and direct calls both go through mapToExternalModel.
 */
package com.syvavia.ekosdk.internal.repository.community.helper

import com.elvivik.socialcloud.sdk.social.community.AmityCommunityMember
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.entity.CommunityMembershipEntity
import com.syvavia.ekosdk.internal.mapper.EkoCommunityMembershipMapper

/**
 * Turns stored community memberships into AmityCommunityMember, with the member's user attached
 * from local storage.
 */
internal object CommunityMembershipRepositoryHelper {

    fun attachDataToCommunityMembership(entity: CommunityMembershipEntity): CommunityMembershipEntity {
        // The user is read synchronously by userId; when no user row is stored, setUser is skipped
        // and the entity is still returned and mapped.
        UserDatabase.get().userDao().getByIdNow(entity.userId)?.let { entity.setUser(it) }
        return entity
    }

    fun mapToExternalModel(entity: CommunityMembershipEntity): AmityCommunityMember {
        return EkoCommunityMembershipMapper().map(attachDataToCommunityMembership(entity))
    }

    /**
     * For a paged data source (DataSource.Factory.map).
     */
    val factoryMapper = androidx.arch.core.util.Function<CommunityMembershipEntity, AmityCommunityMember> { mapToExternalModel(it) }
}
