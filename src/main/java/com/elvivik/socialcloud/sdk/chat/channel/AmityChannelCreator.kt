/*
 * Holds what one channel creation needs, and create picks the use case by whichever optional field
 * is set. Each internal constructor sets at most one of channelId, isDistinct and userId, so the
 * constructor used decides the branch.
 */
package com.elvivik.socialcloud.sdk.chat.channel

import com.syvavia.ekosdk.internal.repository.channel.ChannelRepository
import com.syvavia.ekosdk.internal.usecase.channel.CreateChannelUseCase
import com.syvavia.ekosdk.internal.usecase.channel.CreateChannelWithChannelIdUseCase
import com.syvavia.ekosdk.internal.usecase.channel.CreateConversationWithUserIdsUseCase
import io.reactivex.Single

/**
 * A channel ready to be created: its type, its options and, when given, its id (or, for a
 * conversation, the other user or the distinct flag).
 */
class AmityChannelCreator private constructor(
    private val creationType: CreationType,
    private val channelId: String?,
    private val userId: String?,
    private val isDistinct: Boolean?,
    private val option: ChannelCreateOption
) {

    internal constructor(creationType: CreationType, channelId: String, option: ChannelCreateOption) :
            this(creationType, channelId, null, null, option)

    internal constructor(creationType: CreationType, option: ChannelCreateOption) :
            this(creationType, null, null, null, option)

    internal constructor(creationType: CreationType, isDistinct: Boolean, option: ChannelCreateOption) :
            this(creationType, null, null, isDistinct, option)

    internal constructor(creationType: CreationType, option: ChannelCreateOption, userId: String) :
            this(creationType, null, userId, null, option)

    /**
     * Checks run in this order: a given id wins, then the distinct flag, then a user id; with none
     * set, the plain create use case gets just the type and option.
     */
    fun create(): Single<AmityChannel> = when {
        channelId != null -> CreateChannelWithChannelIdUseCase().execute(channelId, creationType, option)
        // The creation type is not passed on this path; only the flag and option are.
        isDistinct != null -> CreateConversationWithUserIdsUseCase().execute(isDistinct, option)
        // This path calls the repository directly instead of a use case.
        userId != null -> ChannelRepository().createConversation(option, userId)
        else -> CreateChannelUseCase().execute(creationType, option)
    }

    /**
     * apiKey is the type string sent on creation; there is no broadcast value, unlike
     * AmityChannel.Type.
     */
    enum class CreationType(val apiKey: String) {
        STANDARD("standard"),
        PRIVATE("private"),
        LIVE("live"),
        COMMUNITY("community"),
        CONVERSATION("conversation")
    }
}
