/*
 * Converter that attaches the stored user record to a channel membership entity through
 * ChannelRepositoryHelper, returning that same entity instance.
 */
package com.syvavia.ekosdk.internal.repository.channel.helper

import com.syvavia.core.utils.EkoConverter
import com.syvavia.ekosdk.internal.entity.ChannelMembershipEntity

class AttachUserToChannelMembershipHelper : EkoConverter<ChannelMembershipEntity>() {
    override fun apply(input: ChannelMembershipEntity): ChannelMembershipEntity {
        return ChannelRepositoryHelper().attachDataToCommunityMembership(input)
    }
}
