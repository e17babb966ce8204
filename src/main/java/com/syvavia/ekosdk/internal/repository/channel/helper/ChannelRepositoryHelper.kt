/*
 * Enriches channel membership entities in place with their user from the local database, and maps
 * them to the public AmityChannelMember model.
 */
package com.syvavia.ekosdk.internal.repository.channel.helper

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMember
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.entity.ChannelMembershipEntity
import com.syvavia.ekosdk.internal.repository.channel.EkoChannelMembershipMapper
import com.syvavia.ekosdk.internal.repository.user.helper.UserRepositoryHelper

class ChannelRepositoryHelper {

    fun attachDataToCommunityMembership(entity: ChannelMembershipEntity): ChannelMembershipEntity {
        // The lookup is synchronous. If no user row matches userId, the entity keeps whatever user
        // it already had.
        UserDatabase.get().userDao().getByIdNow(entity.userId)?.let {
            // attach user to ekoChannelMembership
            entity.apply {
                this.setUser(it)
            }
        }
        // Enriches whichever user is now attached, whether it was just set above or was already
        // present.
        entity.getUser()?.let { userEntity ->
            UserRepositoryHelper().attachDataAndMapToExternal(userEntity)
        }

        return entity
    }

    fun mapToEkoChannelMembership(entity: ChannelMembershipEntity): AmityChannelMember {
        return EkoChannelMembershipMapper().map(entity)
    }

}
