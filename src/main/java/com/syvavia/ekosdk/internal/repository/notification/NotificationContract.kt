package com.syvavia.ekosdk.internal.repository.notification

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Push-notification switches, either for the whole user (no-argument overloads) or for one channel
 * (the channelId overloads).
 */
interface NotificationContract {
    /**
     * Checks if a user can push notifiable
     *
     * @return A Single with token true if user is pushable, or false otherwise.
     */
    fun isAllowed() : Single<Boolean>

    /**
     * Mark in boolean whether a user can push notifiable
     */
    fun setAllowed(allowed : Boolean) : Completable

    /**
     * Checks if a user can push notifiable
     *
     * @param channelId the channel id the channel you wanted to check pushable
     * @return A Single with token true if user is pushable for specific channel, or false otherwise.
     */
    fun isAllowed(channelId : String) : Single<Boolean>

    /**
     * Mark in boolean whether a user can push notifiable specific channel
     */
    fun setAllowed(channelId: String, allowed : Boolean) : Completable
}
