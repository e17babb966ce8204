/*
 * Retrieves the membership privileges for a channel from the moderation repository and emits them
 * as a single value.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMembershipPrivileges
import com.syvavia.ekosdk.internal.repository.channel.ChannelModerationRepository
import io.reactivex.Single

internal class GetPrivilegesUseCase {
    fun execute(channelId: String): Single<AmityChannelMembershipPrivileges> =

            ChannelModerationRepository().getPrivileges(channelId)
}
