package com.elvivik.socialcloud.sdk.core.permission

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMembership

/**
 * A set of channel membership states a member query asks for.
 */
class ChannelMembership : ArrayList<AmityChannelMembership> {
    constructor() : super()
    constructor(memberships: Collection<AmityChannelMembership>) : super(memberships)
}
