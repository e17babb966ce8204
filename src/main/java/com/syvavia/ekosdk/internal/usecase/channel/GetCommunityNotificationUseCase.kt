/*
 * Loads the notification settings for one community from the community notification repository and
 * emits them once, without checking the community id.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.elvivik.socialcloud.sdk.social.community.AmityCommunityNotificationSettings
import com.syvavia.ekosdk.internal.repository.notification.CommunityNotificationRepository
import io.reactivex.Single

internal class GetCommunityNotificationUseCase {
    fun execute(communityId: String): Single<AmityCommunityNotificationSettings> {
        return CommunityNotificationRepository().getNotificationSettings(communityId)
    }
}
