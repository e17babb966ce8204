package com.elvivik.socialcloud.sdk.chat.channel

/**
 * This class provides methods to create a conversation channel.
 *
 */
class AmityConversationChannelCreator {

    /**
     * Returns a builder to specify a single userId.
     *
     * @param userId the id of the user that the current user wants to start a conversation with.
     * @return a conversation channel builder with a specified user id.
     */
    fun withUserId(userId: String): AmityConversationChannel.Builder {
        // Returns the single-user builder; this differs from withUserIds in where the id goes.
        return AmityConversationChannel.Builder(userId)
    }

    /**
     * Returns a builder to specify the user ids for the created channel.
     *
     * @param userIds the list of user's ids to be added as members for the conversation channel.
     * @return the conversation channel builder with a specified userIds.
     */
    fun withUserIds(userIds: List<String>): AmityConversationChannelWithUserIds.Builder {
        // The list goes into the channel options as userIds and is not checked for duplicates or
        // emptiness here.
        return AmityConversationChannelWithUserIds.Builder(userIds)
    }
}
