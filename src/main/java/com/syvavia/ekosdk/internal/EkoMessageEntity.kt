/*
 * Holds one chat message as a mutable entity whose id is messageId and whose equality covers
 * nearly every field. A new instance gets a fresh ObjectId hex string as messageId and empty
 * channel and user ids, so callers fill those in after construction. channelSegment can only grow,
 * and rawData writes messageId and the attached file into the stored data object rather than into
 * a copy. equals and hashCode both start from EkoObject's versions, and internalToString passes
 * its helper on to EkoObject's after adding this class's fields.
 */
package com.syvavia.ekosdk.internal

import com.elvivik.socialcloud.sdk.chat.message.AmityMessage
import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.socket.util.EkoGson
import com.syvavia.ekosdk.EkoObject
import com.syvavia.ekosdk.TaggedEkoObject
import com.syvavia.ekosdk.UserEntity
import com.syvavia.ekosdk.internal.api.dto.EkoMentioneesDto
import com.syvavia.ekosdk.internal.data.model.AmityReactionMap
import com.google.common.base.MoreObjects
import com.google.gson.JsonObject
import org.amity.types.ObjectId
import org.joda.time.DateTime
import java.util.Objects
import kotlin.math.max

open class EkoMessageEntity: EkoObject(), TaggedEkoObject {
    var messageId: String
    var channelId: String
    var userId: String
    var parentId: String? = null
    var fileId: String? = null
    // The segment never moves backwards
    var channelSegment: Int = 0
        set(value) {
            // Keeps the larger of the old and new value: at 5, setting 3 leaves 5 and setting 7
            // gives 7, so assigning 0 can never reset it.
            field = max(field, value)
        }
    var childrenNumber: Int = 0
    var editedAt: DateTime? = null
    var isDeleted: Boolean = false
    var readByCount: Int = 0
    var flagCount: Int = 0
    /**
     * Private so that it is read through the getTags override and replaced only through setTags.
     */
    private var tags: AmityTags = AmityTags()
    var reactions: AmityReactionMap = AmityReactionMap()
    var reactionCount: Int = 0
    /**
     * Stored as the state's string name; setState converts an enum value to the same form.
     */
    var syncState: String = AmityMessage.State.SYNCED.stateName
    var type: String = AmityMessage.DataType.CUSTOM.apiKey
    var metadata: JsonObject? = null
    var file: EkoFileEntity? = null
    var data: JsonObject? = null
    var mentionees = listOf<EkoMentioneesDto>()
    var user: UserEntity? = null
    var myReactions = listOf<String>()

    /**
     * Each construction draws a new ObjectId, so two fresh entities never share a messageId even
     * before the real fields are set.
     */
    init {
        messageId = ObjectId.get().toHexString()
        channelId = ""
        userId = ""
    }

    fun setState(state: AmityMessage.State) {
        syncState = state.stateName
    }

    override fun getTags(): AmityTags {
        return tags
    }

    fun setTags(tags: AmityTags) {
        this.tags = tags
    }

    override fun equals(other: Any?): Boolean {
        // Fields are compared only after super.equals returns true. file, user and myReactions
        // take no part, so two messages that differ only in those fields are equal.
        if (super.equals(other)) {
            other as EkoMessageEntity
            return messageId == other.messageId &&
                    channelId == other.channelId &&
                    userId == other.userId &&
                    parentId == other.parentId &&
                    fileId == other.fileId &&
                    channelSegment == other.channelSegment &&
                    childrenNumber == other.childrenNumber &&
                    editedAt == other.editedAt &&
                    isDeleted == other.isDeleted &&
                    readByCount == other.readByCount &&
                    flagCount == other.flagCount &&
                    tags == other.tags &&
                    reactions == other.reactions &&
                    reactionCount == other.reactionCount &&
                    type == other.type &&
                    data == other.data &&
                    syncState == other.syncState &&
                    metadata == other.metadata &&
                    mentionees == other.mentionees
        }
        return false
    }

    override fun hashCode(): Int {
        // Uses the same field set as equals plus the parent hash, so equal messages hash alike.
        return Objects.hash(super.hashCode(), messageId, channelId, userId, parentId, fileId, channelSegment, childrenNumber, editedAt, isDeleted, readByCount, flagCount, tags, reactions, reactionCount, syncState, type, data, metadata, mentionees)
    }

    override fun internalToString(toStringHelper: MoreObjects.ToStringHelper): String {
        return toStringHelper
                .add("messageId", messageId)
                .add("channelId", channelId)
                .add("userId", userId)
                .add("parentId", parentId)
                .add("fileId", fileId)
                .add("channelSegment", channelSegment)
                .add("childrenNumber", childrenNumber)
                .add("editedAt", editedAt)
                .add("isDeleted", isDeleted)
                .add("readByCount", readByCount)
                .add("flagCount", flagCount)
                .add("tags", tags)
                .add("reactions", reactions)
                .add("reactionCount", reactionCount)
                .add("syncState", syncState)
                .add("type", type)
                .add("data", data)
                .add("metadata", metadata)
                .add("mentionees", mentionees)
                .let { super.internalToString(it) }
    }

    val dataType: AmityMessage.DataType
        get() {
            // Parsed from the raw type string on each read; with the default type this yields
            // CUSTOM.
            return AmityMessage.DataType.enumOf(type)
        }
    override fun getId(): String {
        return messageId
    }

    val rawData: JsonObject?
        get() {
            // apply changes the stored data object in place. Each read sets messageId again and,
            // when file is non-null, replaces "file" with its EkoGson tree. When data is null,
            // both branches yield null.
            return data?.apply {
                addProperty("messageId", messageId)
                file?.let {
                    add("file", EkoGson.get().toJsonTree(file))
                }
            } ?: data
        }
}
