/*
 * Holds one comment as the app sees it and moves it between Android components as JSON.
 * writeToParcel turns the whole object into one Gson string, and CREATOR parses that string back.
 * CREATOR then uses copy() to set latestReplies and mentionees to empty lists, so replies and
 * mentions never come back from a parcel. getState maps the stored sync state string onto State.
 * Reference.from turns a reference type and id into its POST or CONTENT case.
 */
package com.elvivik.socialcloud.sdk.social.comment

import android.os.Parcel
import android.os.Parcelable
import com.elvivik.socialcloud.sdk.core.mention.AmityMentionee
import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.elvivik.socialcloud.sdk.socket.util.EkoGson
import com.syvavia.ekosdk.internal.data.model.AmityReactionMap
import com.google.gson.JsonObject
import org.joda.time.DateTime

/**
 * A comment on a post or content, as the app sees it, mapped from the stored comment.
 */
data class AmityComment(
    val commentId: String,
    val referenceType: String,
    val referenceId: String,
    val userId: String,
    val parentId: String?,
    val rootId: String?,
    val dataType: String,
    val rawData: JsonObject?,
    val metadata: JsonObject,
    val childrenNumber: Int,
    @Transient val latestReplies: List<AmityComment> = emptyList(),
    val flagCount: Int,
    val myReactions: List<String>,
    val reactionCount: Int,
    val reactions: AmityReactionMap,
    val isDeleted: Boolean,
    val editedAt: DateTime?,
    val createdAt: DateTime?,
    val updatedAt: DateTime?,
    val syncState: String,
    @Transient val mentionees: List<AmityMentionee> = emptyList(),
    val user: AmityUser?,
    val path: String?
) : Parcelable {

    /**
     * Worked out from syncState on each call, so a copy with a new syncState reports the new
     * state.
     */
    fun getState(): State = State.enumOf(syncState)

    override fun describeContents(): Int = 0

    /**
     * The comment travels as its JSON; replies and mentions are not carried.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The parcel holds only this one string, so createFromParcel must read exactly one string
        // back.
        parcel.writeString(EkoGson.get().toJson(this))
    }

    enum class State(private val value: String) {
        CREATED("created"),
        SYNCING("syncing"),
        SYNCED("synced"),
        FAILED("failed");

        val stateName: String
            @JvmName("stateNameValue") get() = value

        fun getStateName(): String = value

        companion object {
            /**
             * Matches on the wire value, not the enum name. A null or unknown value, such as
             * "pending", falls back to SYNCED instead of throwing.
             */
            fun enumOf(value: String?): State = values().find { it.value == value } ?: SYNCED
        }
    }

    /**
     * What a comment belongs to.
     */
    sealed class Reference(val referenceId: String) {
        class POST(postId: String) : Reference(postId)
        class CONTENT(contentId: String) : Reference(contentId)

        companion object {
            /**
             * Only an exact "content" gives CONTENT; "post", "Content" or any other value gives
             * POST.
             */
            fun from(referenceType: String, referenceId: String): Reference =
                if (referenceType == "content") CONTENT(referenceId) else POST(referenceId)
        }
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android's
     * Parcelable lookup needs.
     */
    companion object CREATOR : Parcelable.Creator<AmityComment> {
        /**
         * Whatever the parsed object holds, copy() replaces latestReplies and mentionees with
         * empty lists.
         */
        override fun createFromParcel(parcel: Parcel): AmityComment =
            EkoGson.get().fromJson(parcel.readString(), AmityComment::class.java)
                .copy(latestReplies = emptyList(), mentionees = emptyList())

        override fun newArray(size: Int): Array<AmityComment?> = arrayOfNulls(size)
    }
}
