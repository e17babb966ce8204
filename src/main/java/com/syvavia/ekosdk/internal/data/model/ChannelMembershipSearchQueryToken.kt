/*
 * Paging token for channel membership searches that passes channel, roles, membership filters and
 * keyword to PageToken as a keyed parameter map.
 */
package com.syvavia.ekosdk.internal.data.model

import co.elvivik.rxremotemediator.PageToken
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMembership
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles

/**
 * The map is built once from constructor values, so reassigning these vars later leaves it
 * unchanged.
 */
class ChannelMembershipSearchQueryToken(
    var channelId: String = "",
    var roles: AmityRoles = AmityRoles(),
    var filters: List<AmityChannelMembership> = emptyList(),
    var keyword: String? = null,
    next: String? = null,
    previous: String? = null,
    ids: List<String> = emptyList()
) : PageToken(
    mapOf(
        "channelId" to channelId,
        "roles" to roles,
        "memberships" to filters,
        "search" to (keyword ?: "")
    ), ids, next, previous
)
