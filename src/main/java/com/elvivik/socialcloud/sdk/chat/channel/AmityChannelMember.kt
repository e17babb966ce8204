package com.elvivik.socialcloud.sdk.chat.channel

import com.elvivik.socialcloud.sdk.core.permission.AmityPermissions
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.elvivik.socialcloud.sdk.core.user.AmityUser

/**
 * One member of a channel: the user, its mute and ban state, roles and permissions there.
 */
class AmityChannelMember internal constructor(
    val userId: String,
    val channelId: String,
    val isMuted: Boolean,
    val isBanned: Boolean,
    val roles: AmityRoles,
    val permissions: AmityPermissions,
    val user: AmityUser?
)
