/*
 * Hands out a new creator for each channel type, so no settings carry over between creations; only
 * SDK code can build the selector.
 */
package com.elvivik.socialcloud.sdk.chat.channel

/**
 * Picks the type of the channel to create.
 */
class AmityChannelCreatorTypeSelection internal constructor() {

    fun standardType(): AmityStandardChannelCreator = AmityStandardChannelCreator()

    fun privateType(): AmityPrivateChannelCreator = AmityPrivateChannelCreator()

    fun liveType(): AmityLiveChannelCreator = AmityLiveChannelCreator()

    fun communityType(): AmityCommunityChannelCreator = AmityCommunityChannelCreator()

    fun conversationType(): AmityConversationChannelCreator = AmityConversationChannelCreator()
}
