/*
 * Declares the read-only view of a chat message: its ids and channel links, author, typed payload,
 * reactions, flags, mentions, read count, tags, timestamps and edit or deletion state. It only
 * declares properties, so how each value is filled is left to the implementing classes.
 */
package com.syvavia.ekosdk.message

import com.elvivik.socialcloud.sdk.chat.message.AmityMessage
import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.core.mention.AmityMentionee
import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.syvavia.ekosdk.internal.data.model.AmityReactionMap
import com.google.gson.JsonObject
import org.joda.time.DateTime

interface AmityMessageContract {

    val messageId: String

    val state: AmityMessage.State

    val reactionCount: Int

    val reactionMap: AmityReactionMap?

    val myReactions: List<String>

    val flagCount: Int

    val childrenNumber: Int

    val isFlaggedByMe: Boolean

    val metadata: JsonObject?

    val mentionees: List<AmityMentionee>?

    val readByCount: Int

    val parentId: String

    val tags: AmityTags?

    val createdAt: DateTime?

    val updatedAt: DateTime?

    val editedAt: DateTime?

    val channelId: String

    val channelSegment: Int

    val userId: String

    val user: AmityUser?

    val dataType: AmityMessage.DataType

    val data: AmityMessage.Data

    val isEdited: Boolean

    val isDeleted: Boolean
}
