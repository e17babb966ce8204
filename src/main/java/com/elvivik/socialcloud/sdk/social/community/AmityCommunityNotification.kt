/*
 * Per-community notification control. disable and enable each build a fresh
 * UpdateCommunityNotificationUseCase with the stored communityId, and enable can also pass
 * per-event MODIFIER values. getSettings reads the current state as
 * AmityCommunityNotificationSettings.
 */
package com.elvivik.socialcloud.sdk.social.community

import com.syvavia.ekosdk.internal.usecase.channel.GetCommunityNotificationUseCase
import com.syvavia.ekosdk.internal.usecase.channel.UpdateCommunityNotificationUseCase

import io.reactivex.Completable
import io.reactivex.Single

class AmityCommunityNotification(private val communityId: String) {

    fun disable(): Completable = UpdateCommunityNotificationUseCase().execute(communityId, false)

    /**
     * Modifiers come from each event class's enable or disable factory, and a null list is passed
     * through as given.
     */
    fun enable(eventModifiers: List<AmityCommunityNotificationEvent.MODIFIER>? = null): Completable {
        return UpdateCommunityNotificationUseCase().execute(communityId, true, eventModifiers)
    }

    fun getSettings(): Single<AmityCommunityNotificationSettings> {
        return GetCommunityNotificationUseCase().execute(communityId)
    }

}
