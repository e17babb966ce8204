package com.elvivik.socialcloud.sdk.chat.channel

/**
 * Provides methods to build channel search query.
 */
class AmityChannelQueryBuilder {

    /**
     * Creates a channel query for all channel types.
     * @return the channel query builder with channel type.
     */
    fun all(): AmityChannelQueryByTypes.Builder {
        // An empty type list is passed here; the builder turns it into an empty type set, and that
        // is what the query for all types carries.
        return AmityChannelQueryByTypes.Builder()
            .types(ArrayList())
    }

    /**
     * Creates a channel query for [AmityChannel.Type.BROADCAST] channel type.
     * @return the broadcast channel query builder.
     */
    fun broadcastType(): AmityBroadcastChannelQuery.Builder {
        return AmityBroadcastChannelQuery.Builder()
    }

    /**
     * Creates a channel query for [AmityChannel.Type.COMMUNITY] channel type.
     * @return the community channel query builder.
     */
    fun communityType(): AmityCommunityChannelQuery.Builder {
        return AmityCommunityChannelQuery.Builder()
    }

    /**
     * Creates a channel query for [AmityChannel.Type.CONVERSATION] channel type.
     * @return the conversation query builder.
     */
    fun conversationType(): AmityConversationQuery.Builder {
        return AmityConversationQuery.Builder()
    }

    /**
     * Creates a channel query for [AmityChannel.Type.LIVE] channel type.
     * @return the live channel query builder.
     */
    fun liveType(): AmityLiveChannelQuery.Builder {
        return AmityLiveChannelQuery.Builder()
    }

    /**
     * Creates a channel query for [AmityChannel.Type.PRIVATE] channel type.
     * @return the private channel query builder.
     */
    fun privateType(): AmityPrivateChannelQuery.Builder {
        return AmityPrivateChannelQuery.Builder()
    }

    /**
     * Creates a channel query for [AmityChannel.Type.STANDARD] channel type.
     * @return the standard channel query builder.
     */
    fun standardType(): AmityStandardChannelQuery.Builder {
        return AmityStandardChannelQuery.Builder()
    }

    /**
     * Creates a channel query for the specified type.
     * @return the channel query builder.
     */
    fun types(types: List<AmityChannel.Type>): AmityChannelQueryByTypes.Builder {
        // The list is handed on as given; duplicates are dropped later when the builder turns it
        // into a set.
        return AmityChannelQueryByTypes.Builder()
            .types(types)
    }
}
