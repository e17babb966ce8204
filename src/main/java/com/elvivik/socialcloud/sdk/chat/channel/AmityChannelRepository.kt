package com.elvivik.socialcloud.sdk.chat.channel

import com.elvivik.socialcloud.sdk.core.ExperimentalAmityApi
import com.syvavia.ekosdk.internal.usecase.channel.FetchChannelUseCase
import com.syvavia.ekosdk.internal.usecase.channel.GetChannelUseCase
import com.syvavia.ekosdk.internal.usecase.channel.GetTotalUnreadCountChannelUseCase
import com.syvavia.ekosdk.internal.usecase.channel.JoinChannelUseCase
import com.syvavia.ekosdk.internal.usecase.channel.LeaveChannelUseCase
import com.syvavia.ekosdk.internal.usecase.channel.ObserveChannelUseCase

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * Provides access to the SDK's channel management system.
 *
 */
class AmityChannelRepository {

    /**
     * Returns an [AmityChannelQueryBuilder] object, which provides a way
     * for building a query that search for channels.
     *
     * @return the channel query builder.
     */
    fun getChannels(): AmityChannelQueryBuilder {
        // A new builder is returned per call, so options set on one query never leak into another.
        return AmityChannelQueryBuilder()
    }

    /**
     * Retrieves a channel object with a specified unique channel ID.
     *
     * @param channelId the unique identifier of the channel.
     * @return A [g] object that can be observed for a channel.
     */
    fun getChannel(channelId: String): Flowable<AmityChannel> {
        // A new use case is created per call; the repository itself holds no state.
        return GetChannelUseCase().execute(channelId)
    }

    /**
     * Returns an [AmityChannelCreatorTypeSelection] object which allows the user to specify the type
     * of a channel that the user would like to create.
     *
     * @return the channel creator type selection.
     */
    fun createChannel(): AmityChannelCreatorTypeSelection {
        return AmityChannelCreatorTypeSelection()
    }

    /**
     * Observes the changes in a channel object with the specified unique channel ID through an [g].
     *
     * @param channelId the unique identifier of the channel that needs to be observe.
     * @return A [g] object that can be observed for the channel including changes.
     */
    @ExperimentalAmityApi
    fun observeChannel(channelId: String): Flowable<AmityChannel> {
        return ObserveChannelUseCase().execute(channelId)
    }

    /**
     * Returns an [AmityChannelWithChannelIdUpdate] object which allows the user to update the [AmityChannel] object
     *
     * @param channelId the unique identifier of the channel that user want to update the object.
     * @return an [AmityChannelWithChannelIdUpdate.Builder].
     */
    fun updateChannel(channelId: String): AmityChannelWithChannelIdUpdate.Builder {
        // Nothing is sent here; the update only runs once the built object is used.
        return AmityChannelWithChannelIdUpdate.Builder(channelId)
    }

    /**
     * Makes the current user a member of the specified channel.
     *
     * @param channelId the identifier of the channel to join.
     * @return A [z] object that can be subscribed.
     */
    fun joinChannel(channelId: String): Single<AmityChannel> {
        // Unlike getChannel, this returns a single result, not a stream of changes.
        return JoinChannelUseCase().execute(channelId)
    }

    /**
     * Removes the current channel membership the user has as a member of the specified channel.
     *
     * @param channelId the identifier of the channel to leave.
     * @return A `Completable` object that can be subscribed.
     */
    fun leaveChannel(channelId: String): Completable {
        return LeaveChannelUseCase().execute(channelId)
    }

    /**
     * Fetches the channel with a specified unique channel ID.
     *
     * @param channelId the unique identifier of the channel.
     * @return A `Completable` object that can indicates the action completion.
     */
    @ExperimentalAmityApi
    fun fetchChannel(channelId: String): Completable {
        return FetchChannelUseCase().execute(channelId)
    }

    /**
     * Gets the total unread count .
     *
     * @return the total unread count of channel
     */

    fun getTotalUnreadCount(): Flowable<Int>{
        // The count comes as a stream, so it can emit again whenever the total changes.
        return GetTotalUnreadCountChannelUseCase().execute()
    }

    /**
     * Returns an [AmityChannelParticipation] object, which provides a way for adding members to and removing from the channel.
     * @param channelId The ID of the channel.
     * @return a [AmityChannelParticipation] object.
     */
    fun membership(channelId: String): AmityChannelParticipation {
        // Only the id is bound here; nothing else is checked or fetched in this method.
        return AmityChannelParticipation(channelId)
    }


    /**
     * Returns an [AmityChannelModeration] object for moderating the channel.
     * @param channelId The ID of the channel.
     * @return a [AmityChannelModeration] object.
     */
    fun moderation(channelId: String): AmityChannelModeration {
        return AmityChannelModeration(channelId)
    }

    /**
     * Returns an [AmityChannelNotification] object for the channel.
     * @param channelId The ID of the channel.
     * @return a [AmityChannelNotification] object.
     */
    fun notification(channelId: String): AmityChannelNotification {
        return AmityChannelNotification(channelId)
    }
}
