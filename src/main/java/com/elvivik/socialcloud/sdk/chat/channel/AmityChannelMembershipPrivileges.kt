package com.elvivik.socialcloud.sdk.chat.channel

/**
 * The permission names the current user holds in a channel.
 */
class AmityChannelMembershipPrivileges : ArrayList<String> {
    constructor() : super()
    constructor(permissions: Collection<String>) : super(permissions)
}
