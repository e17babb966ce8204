package com.syvavia.ekosdk.internal.data.model

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMembershipFilter
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles

/**
 * A paging token of a channel's member query (table channel_membership_query_token).
 */
class EkoChannelMembershipQueryToken : EkoQueryToken() {
    var channelId: String = ""
    var roles: AmityRoles = AmityRoles()
    var filter: AmityChannelMembershipFilter = AmityChannelMembershipFilter.ALL
    var sortBy: String = ""
}
