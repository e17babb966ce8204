/*
 * Sends channel moderation commands over EkoSocket and hands back their results. Role and ban
 * changes use a Call with ChannelAndMemberSingleConverter, and the result passes through
 * ChannelRepository's attachDataToChannel and then mapToExternalModel to become an AmityChannel.
 * Mute and rate-limit settings use rpc instead and drop the reply, so callers learn only whether
 * the call succeeded or failed. Each undo method is the matching set method with zero values.
 */
package com.syvavia.ekosdk.internal.repository.channel

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannel
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMembershipPrivileges
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.ChannelAndMemberSingleConverter
import com.syvavia.ekosdk.internal.api.socket.call.ChannelMemberPermissionsConverter
import com.syvavia.ekosdk.internal.api.socket.request.ChannelAddRoleRequest
import com.syvavia.ekosdk.internal.api.socket.request.ChannelBanUserRequest
import com.syvavia.ekosdk.internal.api.socket.request.ChannelMembershipGetPermissionsRequest
import com.syvavia.ekosdk.internal.api.socket.request.ChannelRemoveRoleRequest
import com.syvavia.ekosdk.internal.api.socket.request.ChannelSetMutedRequest
import com.syvavia.ekosdk.internal.api.socket.request.ChannelSetMutedUsersRequest
import com.syvavia.ekosdk.internal.api.socket.request.ChannelSetRateLimitRequest
import com.syvavia.ekosdk.internal.api.socket.request.ChannelUnbanUserRequest

import io.reactivex.Completable
import io.reactivex.Single

import org.joda.time.Duration

/**
 * Has no fields, so calls share no state through this class; each method builds whatever it needs.
 */
internal class ChannelModerationRepository {

    /**
     * A new ChannelRepository is made per call. Its two mappers run in order, attaching related
     * data before converting to the public model, and a socket error reaches the subscriber
     * without either mapper running.
     */
    fun addRole(channelId: String, role: String, userIds: List<String>): Single<AmityChannel> {
        val channelRepository = ChannelRepository()
        return EkoSocket.call(Call.create(ChannelAddRoleRequest(channelId, role, userIds), ChannelAndMemberSingleConverter()))
                .map(channelRepository::attachDataToChannel)
                .map(channelRepository::mapToExternalModel)
    }

    fun removeRole(channelId: String, role: String, userIds: List<String>): Single<AmityChannel> {
        val channelRepository = ChannelRepository()
        return EkoSocket.call(Call.create(ChannelRemoveRoleRequest(channelId, role, userIds), ChannelAndMemberSingleConverter()))
                .map(channelRepository::attachDataToChannel)
                .map(channelRepository::mapToExternalModel)
    }

    /**
     * The whole userIds list goes in one request, so a single emitted channel covers every listed
     * user.
     */
    fun banUsers(channelId: String, userIds: List<String>): Single<AmityChannel> {
        val channelRepository = ChannelRepository()
        return EkoSocket.call(Call.create(ChannelBanUserRequest(channelId, userIds), ChannelAndMemberSingleConverter()))
                .map(channelRepository::attachDataToChannel)
                .map(channelRepository::mapToExternalModel)
    }

    fun unbanUsers(channelId: String, userIds: List<String>): Single<AmityChannel> {
        val channelRepository = ChannelRepository()
        return EkoSocket.call(Call.create(ChannelUnbanUserRequest(channelId, userIds), ChannelAndMemberSingleConverter()))
                .map(channelRepository::attachDataToChannel)
                .map(channelRepository::mapToExternalModel)
    }

    /**
     * The timeout is sent as milliseconds from getMillis, and ignoreElement keeps only completion
     * or error from the rpc result.
     */
    fun muteChannel(channelId: String, timeout: Duration): Completable {
        return EkoSocket.rpc(ChannelSetMutedRequest(channelId, timeout.getMillis())).ignoreElement()
    }

    /**
     * Unmuting sends the same request with a 0 ms timeout.
     */
    fun unmuteChannel(channelId: String) = muteChannel(channelId, Duration.ZERO)

    fun muteUsers(channelId: String, timeout: Duration, userIds: List<String>): Completable {
        return EkoSocket.rpc(ChannelSetMutedUsersRequest(channelId, timeout.getMillis(), userIds)).ignoreElement()
    }

    /**
     * Reuses muteUsers with a 0 ms timeout for the same user list.
     */
    fun unmuteUsers(channelId: String, userIds: List<String>) = muteUsers(channelId, Duration.ZERO, userIds)

    /**
     * Both durations are sent in milliseconds. A 30-second timeout, 5 messages and a 10-second
     * window send 30000, 5 and 10000.
     */
    fun rateLimit(channelId: String, timeout: Duration, numberOfMessagesInWindow: Long, rateLimitWindow: Duration): Completable {
        return EkoSocket.rpc(ChannelSetRateLimitRequest(channelId, timeout.getMillis(), numberOfMessagesInWindow, rateLimitWindow.getMillis())).ignoreElement()
    }

    /**
     * Clears the limit by sending zero for the timeout, the message count and the window.
     */
    fun removeRateLimit(channelId: String) = rateLimit(channelId, Duration.ZERO, 0, Duration.ZERO)

    /**
     * Unlike the role and ban calls, the converter's result is returned as is, with no
     * ChannelRepository mapping.
     */
    fun getPrivileges(channelId: String): Single<AmityChannelMembershipPrivileges> {
        return EkoSocket.call(Call.create(ChannelMembershipGetPermissionsRequest(channelId), ChannelMemberPermissionsConverter()))
    }
}
