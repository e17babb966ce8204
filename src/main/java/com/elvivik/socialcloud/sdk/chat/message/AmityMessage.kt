/*
 * Wraps a stored message's fields and derives the rest in each getter call: parent id, sync state,
 * typed content and the edited flag come from raw fields. State and DataType turn server strings
 * into enums with fallbacks, and Data picks one subclass per data type around the raw JSON.
 */
package com.elvivik.socialcloud.sdk.chat.message

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.core.mention.AmityMentionee
import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.syvavia.ekosdk.internal.data.model.AmityReactionMap
import com.syvavia.ekosdk.internal.usecase.message.IsMessageFlaggedByMeUseCase
import com.syvavia.ekosdk.message.AmityMessageContract
import com.syvavia.ekosdk.message.flag.AmityMessageFlagger
import com.google.gson.JsonObject
import org.joda.time.DateTime

/**
 * A chat message as the app sees it, mapped from the stored message entity.
 */
class AmityMessage(
    override val messageId: String,
    override val channelId: String,
    override val userId: String,
    private val parent: String?,
    override val channelSegment: Int,
    override val childrenNumber: Int,
    override val editedAt: DateTime?,
    override val isDeleted: Boolean,
    override val readByCount: Int,
    override val flagCount: Int,
    override val tags: AmityTags?,
    override val myReactions: List<String>,
    override val reactionMap: AmityReactionMap?,
    override val reactionCount: Int,
    override val user: AmityUser?,
    override val dataType: DataType,
    private val rawData: JsonObject?,
    private val syncState: String,
    override val createdAt: DateTime?,
    override val updatedAt: DateTime?,
    override val metadata: JsonObject?,
    override val mentionees: List<AmityMentionee>? = null
) : AmityMessageContract {

    /**
     * A message with no parent gives an empty string, so this never returns null.
     */
    override val parentId: String
        get() = parent ?: ""

    /**
     * Parsed on every read rather than stored.
     */
    override val state: State
        get() = State.enumOf(syncState)

    /**
     * A new Data object is built on each read, chosen by dataType.
     */
    override val data: Data
        get() = Data.from(messageId, dataType, rawData)

    /**
     * Asks the message flag store (and, when the local hint says maybe, the server) whether the
     * current user flagged this message.
     */
    override val isFlaggedByMe: Boolean
        get() = IsMessageFlaggedByMeUseCase().execute(messageId)

    /**
     * True only when both times exist and the edit is strictly later; equal times count as not
     * edited.
     */
    override val isEdited: Boolean
        get() = editedAt != null && createdAt != null && editedAt.isAfter(createdAt)

    fun report(): AmityMessageFlagger = AmityMessageFlagger(messageId)

    enum class State(val stateName: String) {
        CREATED("created"),
        UPLOADING("uploading"),
        SYNCING("syncing"),
        SYNCED("synced"),
        FAILED("failed");

        companion object {
            /**
             * For example, "uploading" gives UPLOADING, while null or any unlisted string gives
             * SYNCED.
             */
            fun enumOf(value: String?): State = values().find { it.stateName == value } ?: SYNCED
        }
    }

    enum class DataType(val apiKey: String) {
        TEXT("text"),
        IMAGE("image"),
        FILE("file"),
        AUDIO("audio"),
        CUSTOM("custom");

        companion object {
            /**
             * An unlisted type such as "video" becomes CUSTOM, so its JSON can still be read
             * through CUSTOM.getRawData.
             */
            fun enumOf(value: String?): DataType = values().find { it.apiKey == value } ?: CUSTOM
        }
    }

    /**
     * The JvmName renames this getter for Java so that it does not clash with CUSTOM's getRawData,
     * which has the same signature but a non-null result.
     */
    sealed class Data(val messageId: String, @get:JvmName("rawDataOrNull") val rawData: JsonObject?) {

        class TEXT(messageId: String, rawData: JsonObject?) : Data(messageId, rawData) {
            /**
             * Reads the "text" key; missing raw data, a missing key or a JSON null all give an
             * empty string.
             */
            fun getText(): String = rawData?.get(DataType.TEXT.apiKey)?.takeIf { !it.isJsonNull }?.asString ?: ""
        }

        class IMAGE(messageId: String, rawData: JsonObject?) : Data(messageId, rawData)

        class FILE(messageId: String, rawData: JsonObject?) : Data(messageId, rawData)

        class AUDIO(messageId: String, rawData: JsonObject?) : Data(messageId, rawData)

        class CUSTOM(messageId: String, rawData: JsonObject?) : Data(messageId, rawData) {
            /**
             * Absent data becomes an empty JsonObject, so callers need no null check.
             */
            fun getRawData(): JsonObject = rawData ?: JsonObject()
        }

        companion object {
            /**
             * The when covers every DataType, so a new type will not compile until it gets a
             * branch here.
             */
            fun from(messageId: String, type: DataType, rawData: JsonObject?): Data = when (type) {
                DataType.TEXT -> TEXT(messageId, rawData)
                DataType.IMAGE -> IMAGE(messageId, rawData)
                DataType.FILE -> FILE(messageId, rawData)
                DataType.AUDIO -> AUDIO(messageId, rawData)
                DataType.CUSTOM -> CUSTOM(messageId, rawData)
            }
        }
    }
}
