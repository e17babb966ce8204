/*
 * Saves a community's notification settings: the enabled flag and optional event modifiers go
 * unchanged to a new CommunityNotificationRepository. Leaving eventModifiers at its null default
 * forwards null, so the repository decides what a missing modifier list means.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.elvivik.socialcloud.sdk.social.community.AmityCommunityNotificationEvent
import com.syvavia.ekosdk.internal.repository.notification.CommunityNotificationRepository

import io.reactivex.Completable

internal class UpdateCommunityNotificationUseCase {

    fun execute(
            communityId: String,
            isEnabled: Boolean,
            eventModifiers: List<AmityCommunityNotificationEvent.MODIFIER>? = null
    ): Completable {
        val repository = CommunityNotificationRepository()
        return repository.saveNotificationSettings(communityId, isEnabled, eventModifiers)
    }
}
