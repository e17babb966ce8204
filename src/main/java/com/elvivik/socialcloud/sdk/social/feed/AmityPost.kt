/*
 * Models a social-feed post as a data class of read-only fields that can pass between Android
 * components through Parcelable. It also hands out helpers for reacting, commenting, flagging,
 * deleting and subscribing. The type string and raw JSON payload are stored as given. They become
 * a typed Data subclass only when data is read, through Data.from, and getType maps the same
 * string to a DataType through sealedOf. writeToParcel and the companion CREATOR must write and
 * read fields in exactly the same order. The nested Target, Data and DataType subclasses each
 * carry their own parcel format, and child posts are parcelled recursively through the same pair.
 */
package com.elvivik.socialcloud.sdk.social.feed

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import co.elvivik.rxupload.FileProperties

import com.elvivik.socialcloud.sdk.core.AmityFile
import com.elvivik.socialcloud.sdk.core.AmityVideo
import com.elvivik.socialcloud.sdk.core.JsonObjectParceler
import com.elvivik.socialcloud.sdk.core.error.AmityError
import com.elvivik.socialcloud.sdk.core.error.AmityException
import com.elvivik.socialcloud.sdk.core.events.AmityTopic
import com.elvivik.socialcloud.sdk.core.events.AmityTopicSubscription
import com.elvivik.socialcloud.sdk.core.events.post.AmityPostEvents
import com.elvivik.socialcloud.sdk.core.file.AmityImage
import com.elvivik.socialcloud.sdk.core.mention.AmityMentionee
import com.elvivik.socialcloud.sdk.core.reaction.AmityPostReactionQuery
import com.elvivik.socialcloud.sdk.core.reaction.AmityReactor
import com.elvivik.socialcloud.sdk.core.reaction.ReactionReferenceType
import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.elvivik.socialcloud.sdk.social.comment.AmityComment
import com.elvivik.socialcloud.sdk.social.comment.AmityCommentCreateTargeter
import com.elvivik.socialcloud.sdk.social.community.AmityCommunity
import com.elvivik.socialcloud.sdk.social.community.AmityCommunityMember
import com.elvivik.socialcloud.sdk.socket.util.EkoGson
import com.elvivik.socialcloud.sdk.video.stream.AmityStream
import com.syvavia.ekosdk.FilePropertiesParceler
import com.syvavia.ekosdk.FlaggedEkoObject
import com.syvavia.ekosdk.internal.data.model.AmityReactionMap
import com.syvavia.ekosdk.internal.mapper.AmityFilePropertiesMapper
import com.syvavia.ekosdk.internal.usecase.file.GetAvailableVideoQualitiesUseCase
import com.syvavia.ekosdk.internal.usecase.file.GetVideoUrlUseCase
import com.syvavia.ekosdk.internal.usecase.post.IsPostFlaggedByMeUseCase
import com.syvavia.ekosdk.internal.usecase.post.PollGetUseCase
import com.syvavia.ekosdk.internal.usecase.post.PostDeleteUseCase
import com.syvavia.ekosdk.internal.usecase.stream.ObserveStreamUseCase
import com.google.common.base.Objects
import com.google.gson.JsonObject

import io.reactivex.Flowable
import io.reactivex.Single

import org.amity.types.ObjectId
import org.joda.time.DateTime

/**
 * Class representing a post object from the social feed, it also provides
 * [subscription] to subscribe to post events
 */
data class AmityPost internal constructor(

        /**
         * Post ID
         *
         * @type String
         */
        private val postId: String = ObjectId.get().toHexString(),

        /**
         * Post target data
         *
         * @type [Target]
         */
        private val postTarget: Target,
        /**
         * Parent post ID if the post is the child of another post
         */
        private val parentPostId: String?,
        /**
         * Post created user ID
         *
         * @type String
         */
        private val postedUserId: String,
        /**
         * User ID of the user who shared the post
         *
         * Null if no any user has shared the post
         *
         * @type String
         */
        private val sharedUserId: String?,
        /**
         * Raw post data type
         *
         * @type String
         */
        private val type: String,
        /**
         * Raw post data
         *
         * @type JsonObject
         */
        private val rawData: JsonObject?,
        /**
         * Raw metadata
         *
         * @type JsonObject
         */
        private val metadata: JsonObject?,
        /**
         * Number of post shared
         *
         * @type Int
         */
        private val sharedCount: Int = 0,
        /**
         * List of reaction that I have reacted to the post
         *
         * @type List<String>
         */
        private val myReactions: List<String> = listOf(),
        private val reactions: AmityReactionMap?,
        /**
         * Number of reactions on the post
         *
         * @type Int
         */
        private val reactionCount: Int = 0,
        /**
         * Number of comments on the post
         *
         * @type Int
         */
        private val commentCount: Int = 0,
        /**
         * Number of people who flagged on the post
         *
         * @type Int
         */
        private val flagCount: Int = 0,
        /**
         * List of latest comments on the post
         *
         * @type List<AmityComment>
         */
        private val latestComments: List<AmityComment> = listOf(),
        /**
         * Child post that resolved with [children] field
         *
         * @type List<AmityPost>
         */
        private val children: List<AmityPost> = listOf(),

        /**
         * Post created user object
         *
         * @type AmityUser
         */
        private val postedUser: AmityUser?,
        /**
         * User object of the user who shared the post
         *
         * @type AmityUser
         */
        private val sharedUser: AmityUser?,
        /**
         * True if the post has been shared from another post
         *
         * @type Boolean
         */
        private val isSharedPost: Boolean = !TextUtils.isEmpty(sharedUserId),

        /**
         * True if the post is deleted
         *
         * @type Boolean
         */
        private val isDeleted: Boolean,
        /**
         * Determine where the post belong to
         *
         * @type FeedType
         */
        private val feedType: AmityFeedType,
        /**
         * List of mentions in the post
         *
         * @type [AmityMentionee]
         */
        private val mentionees: List<AmityMentionee>,
        private val editedAt: DateTime?,
        private val createdAt: DateTime?,
        private val updatedAt: DateTime?,
        internal val path: String
) : FlaggedEkoObject, Parcelable {

    /**
     * The getters below return the constructor values unchanged, and the nullable ones can hold
     * null, so callers must handle that case.
     */
    fun getPostId(): String {
        return postId
    }

    /**
     * Returned as the sealed Target type, so callers check for USER, COMMUNITY or UNKNOWN to reach
     * the user or community behind the post.
     */
    fun getTarget(): Target {
        return postTarget
    }

    fun getParentPostId(): String? {
        return parentPostId
    }

    fun getPostedUserId(): String {
        return postedUserId
    }

    /**
     * Raw JSON that is returned as stored with no parsing, and it may be null.
     */
    fun getMetadata(): JsonObject? {
        return metadata
    }

    fun getSharedCount(): Int {
        return sharedCount
    }

    /**
     * Defaults to an empty list when the constructor argument is omitted, so an omitted value
     * reads as no reactions rather than null.
     */
    fun getMyReactions(): List<String> {
        return myReactions
    }

    fun getReactionCount(): Int {
        return reactionCount
    }

    fun getCommentCount(): Int {
        return commentCount
    }

    fun getFlagCount(): Int {
        return flagCount
    }

    fun getLatestComments(): List<AmityComment> {
        return latestComments
    }

    /**
     * Each child is a full AmityPost, which writeToParcel writes with its own writeToParcel and
     * CREATOR reads back through AmityPost.CREATOR, so nesting of any depth is handled by
     * recursion.
     */
    fun getChildren(): List<AmityPost> {
        return children
    }

    fun getPostedUser(): AmityUser? {
        return postedUser
    }

    fun isDeleted(): Boolean {
        return isDeleted
    }

    fun getFeedType(): AmityFeedType {
        return feedType
    }

    fun getMentionees(): List<AmityMentionee> {
        return mentionees
    }

    fun getEditedAt(): DateTime? {
        return editedAt
    }

    /**
     * Nullable, and isEdited compares editedAt against this value.
     */
    fun getCreatedAt(): DateTime? {
        return createdAt
    }

    fun getUpdatedAt(): DateTime? {
        return updatedAt
    }

    /**
     * Post data
     */
    val data: AmityPost.Data
        get() = Data.from(type, rawData ?: JsonObject())

    /**
     * Raw reactions data
     *
     * @type AmityReactionMap
     */
    val reactionMap: AmityReactionMap
        get() = reactions ?: AmityReactionMap()

    /**
     * Post data type
     * */
    fun getType(): DataType {
        // Re-derived from the stored type string on every call. Known API keys map to the matching
        // singleton, while any other string yields a new DataType.CUSTOM, so "text" gives
        // DataType.TEXT and "survey" gives CUSTOM("survey").
        return DataType.sealedOf(type)
    }

    override fun isFlaggedByMe(): Boolean {
        // Creates a new use case on each call and asks it by post ID only, so the answer does not
        // come from flagCount held in this object.
        return IsPostFlaggedByMeUseCase().execute(this.postId)
    }

    /**
     * True if post is edited
     */
    fun isEdited(): Boolean {
        // A null editedAt yields false through the elvis operator. Otherwise the post counts as
        // edited only when editedAt is strictly later than createdAt, so 10:00 against 10:00 gives
        // false and 10:05 against 10:00 gives true.
        return editedAt?.isAfter(createdAt) ?: false
    }

    /**
     * Post reactor util
     *
     * @return [AmityReactor]
     */
    fun react(): AmityReactor {
        // Pairs the POST reference type with postId, so the reactor works from the ID alone and
        // never sees this object.
        return AmityReactor(ReactionReferenceType.POST, postId)
    }

    /**
     * Post reaction query builder
     *
     * @return [AmityPostReactionQuery.Builder]
     */
    fun getReactions(): AmityPostReactionQuery.Builder {
        // Starts a reaction query scoped to this post's ID, and the caller completes and runs the
        // builder.
        return AmityPostReactionQuery.Builder(postId)
    }

    fun comment(): AmityCommentCreateTargeter.Builder {
        // Returns a comment-create builder already targeted at this post ID, so comments built
        // through it attach to this post.
        return AmityCommentCreateTargeter().post(postId)
    }

    fun report(): AmityPostFlagger {
        // Returns a flagging helper keyed by post ID, and no field of this instance such as
        // flagCount is changed by the call.
        return AmityPostFlagger(postId)
    }

    fun delete(): io.reactivex.Completable {
        // The Completable comes from PostDeleteUseCase, and isDeleted on this instance keeps its
        // old value because the fields are read-only.
        return PostDeleteUseCase().execute(postId)
    }

    fun subscription(events: AmityPostEvents): AmityTopicSubscription {
        // Unlike the other helpers, the topic receives the whole post rather than only its ID,
        // together with the chosen event set.
        return AmityTopicSubscription(AmityTopic.POST(this@AmityPost, events))
    }

    /**
     * Zero declares that the parcel holds no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is a contract because CREATOR below reads the same values in the same
     * sequence. Adding, removing or reordering a write without the matching read shifts every
     * later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(postId)
        // writeParcelable records the concrete class name before the body, which lets
        // readParcelable in CREATOR find the right Target subclass and its CREATOR.
        parcel.writeParcelable(postTarget, flags)
        parcel.writeString(parentPostId)
        parcel.writeString(postedUserId)
        parcel.writeString(sharedUserId)
        parcel.writeString(type)
        // Both JSON objects are nullable, and CREATOR restores them with JsonObjectParceler.create
        // at the same two positions.
        JsonObjectParceler.write(rawData, parcel, flags)
        JsonObjectParceler.write(metadata, parcel, flags)
        parcel.writeInt(sharedCount)
        parcel.writeStringList(myReactions)
        // Optional objects are preceded by a 1 or 0 marker. CREATOR reads the marker first and
        // calls the nested CREATOR only when it is non-zero, leaving null otherwise.
        if (reactions != null) {
            parcel.writeInt(1)
            reactions.writeToParcel(parcel, 0)
        } else
            parcel.writeInt(0)
        parcel.writeInt(reactionCount)
        parcel.writeInt(commentCount)
        parcel.writeInt(flagCount)

        // Lists are written as a count followed by that many elements, for example 2 and then two
        // comment bodies, and CREATOR loops from 0 until the count to read them back.
        parcel.writeInt(latestComments.size)
        latestComments.onEach {
            it.writeToParcel(parcel, 0)
        }

        parcel.writeInt(children.size)
        // Each child writes its own comments, children and users in this same layout, so the
        // parcel nests one full post per child.
        children.onEach {
            it.writeToParcel(parcel, 0)
        }

        if (postedUser != null) {
            parcel.writeInt(1)
            postedUser.writeToParcel(parcel, 0)
        } else
            parcel.writeInt(0)


        if (sharedUser != null) {
            parcel.writeInt(1)
            sharedUser.writeToParcel(parcel, 0)
        } else
            parcel.writeInt(0)

        // Booleans are stored as 1 or 0 and read back with != 0. isSharedPost is written
        // explicitly, so the restored value is the stored one rather than the default derived from
        // sharedUserId.
        parcel.writeInt(if (isSharedPost) 1 else 0)
        parcel.writeInt(if (isDeleted) 1 else 0)
        // Stored as the enum constant name, which CREATOR rebuilds with AmityFeedType.valueOf, and
        // valueOf throws IllegalArgumentException for a name that matches no constant.
        parcel.writeString(feedType.name)
        parcel.writeInt(mentionees.size)
        mentionees.onEach {
            // Each mentionee goes through writeParcelable and carries its class name, so
            // readParcelable can resolve it with this class's loader.
            parcel.writeParcelable(it, flags)
        }
        // The three timestamps use Java serialization, which accepts null, and CREATOR casts each
        // back to DateTime?.
        parcel.writeSerializable(editedAt)
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(updatedAt)
        // Written last, so it must be the final value CREATOR reads.
        parcel.writeString(path)
    }

    /**
     * A sealed class which representing the object that a post targeting
     *
     */
    sealed class Target : Parcelable {
        /**
         * Constructor object for [AmityPost.Target]
         */
        class USER(private val targetUser: AmityUser?) : Target() {

            fun getUser(): AmityUser? {
                return targetUser
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * A 1 or 0 marker precedes the optional user, and CREATOR below mirrors this.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                if (targetUser != null) {
                    parcel.writeInt(1)
                    targetUser.writeToParcel(parcel, 0)
                } else
                    parcel.writeInt(0)
            }

            companion object {
                @JvmField val CREATOR: Parcelable.Creator<USER> = object : Parcelable.Creator<USER> {
                    override fun createFromParcel(parcel: Parcel): USER {
                        // Reads the marker and only then the user body, so a target holding a null
                        // user round-trips as USER(null).
                        return USER(if (parcel.readInt() != 0) AmityUser.CREATOR.createFromParcel(parcel) else null)
                    }

                    override fun newArray(size: Int): Array<USER?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        /**
         * Constructor object for [AmityPost.Target]
         */
        class COMMUNITY(private val targetCommunity: AmityCommunity?, private val postedCommunityMember: AmityCommunityMember?) : Target() {

            fun getCommunity(): AmityCommunity? {
                return targetCommunity
            }

            fun getPostedMember(): AmityCommunityMember? {
                return postedCommunityMember
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Writes two independent markers, community first and then member, and both must be
             * read back in this order.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                if (targetCommunity != null) {
                    parcel.writeInt(1)
                    targetCommunity.writeToParcel(parcel, 0)
                } else
                    parcel.writeInt(0)
                if (postedCommunityMember != null) {
                    parcel.writeInt(1)
                    postedCommunityMember.writeToParcel(parcel, 0)
                } else
                    parcel.writeInt(0)
            }

            companion object {
                @JvmField val CREATOR: Parcelable.Creator<COMMUNITY> = object : Parcelable.Creator<COMMUNITY> {
                    override fun createFromParcel(parcel: Parcel): COMMUNITY {
                        // Kotlin evaluates arguments left to right, so the community marker and
                        // body are consumed before the member marker, matching writeToParcel.
                        return COMMUNITY(if (parcel.readInt() != 0) AmityCommunity.CREATOR.createFromParcel(parcel) else null,
                                if (parcel.readInt() != 0) AmityCommunityMember.CREATOR.createFromParcel(parcel) else null)
                    }

                    override fun newArray(size: Int): Array<COMMUNITY?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        /**
         * A singleton target with no payload, so its parcel form is only a presence marker.
         */
        object UNKNOWN : Target() {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Writes a constant 1 so the CREATOR below returns the singleton.
                parcel.writeInt(1)
            }

            @JvmField val CREATOR: Parcelable.Creator<UNKNOWN> = object : Parcelable.Creator<UNKNOWN> {
                override fun createFromParcel(parcel: Parcel): UNKNOWN? {
                    // Returns the shared UNKNOWN object when the marker is non-zero and null
                    // otherwise, so no new instance is created.
                    return if (parcel.readInt() != 0) UNKNOWN
                    else
                        null
                }

                override fun newArray(size: Int): Array<UNKNOWN?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * A sealed class which representing the all data type of post and its payload
     *
     */
    sealed class Data : Parcelable {
        /**
         * Constructor object for [AmityPost.Data]
         */
        class TEXT(val postId: String, val text: String = "") : Data() {
            /**
             * The edit option is keyed by this payload's postId, which Data.from fills from the
             * payload JSON rather than from the owning post.
             */
            fun edit(): AmityTextPostEditOption {
                return AmityTextPostEditOption(postId)
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Equality uses postId and text only, and hashCode below hashes the same two values so
             * equal instances share a hash.
             */
            override fun equals(other: Any?): Boolean {
                if (other is TEXT) {
                    if (other.postId == this.postId && other.text == this.text) return true
                }
                return false
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(postId)
                parcel.writeString(text)
            }

            override fun hashCode(): Int {
                return Objects.hashCode(postId, text)
            }

            companion object {
                @JvmField val CREATOR: Parcelable.Creator<TEXT> = object : Parcelable.Creator<TEXT> {
                    override fun createFromParcel(parcel: Parcel): TEXT {
                        // Reads postId and then text, matching writeToParcel's order.
                        return TEXT(parcel.readString(), parcel.readString())
                    }

                    override fun newArray(size: Int): Array<TEXT?> {
                        return arrayOfNulls(size)
                    }
                }

            }
        }

        /**
         * Constructor object for [AmityPost.Data]
         */
        class IMAGE(val postId: String, private val file: FileProperties? = null) : Data() {

            fun getImage(): AmityImage? {
                // Builds a new AmityImage from the file properties on each call, and null
                // properties give null.
                return if (file != null) AmityImage(file) else null
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun equals(other: Any?): Boolean {
                if (other is IMAGE) {
                    // Two IMAGE payloads are equal when postId matches and the file properties
                    // compare equal under FileProperties.equals.
                    if (other.postId == this.postId && other.file == this@IMAGE.file) return true
                }
                return false
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(postId)
                // File properties go through FilePropertiesParceler here and come back through
                // FilePropertiesParceler.create in CREATOR.
                FilePropertiesParceler.write(file, parcel, flags)
            }

            override fun hashCode(): Int {
                return Objects.hashCode(postId, file)
            }

            companion object {
                @JvmField val CREATOR: Parcelable.Creator<IMAGE> = object : Parcelable.Creator<IMAGE> {
                    override fun createFromParcel(parcel: Parcel): IMAGE {
                        return IMAGE(parcel.readString(), FilePropertiesParceler.create(parcel))
                    }

                    override fun newArray(size: Int): Array<IMAGE?> {
                        return arrayOfNulls(size)
                    }
                }

            }
        }

        class FILE(val postId: String, private val file: FileProperties? = null) : Data() {

            fun getFile(): AmityFile? {
                // Follows the same wrapping rule as IMAGE.getImage, but produces an AmityFile.
                return if (file != null) AmityFile(file) else null
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun equals(other: Any?): Boolean {
                if (other is FILE) {
                    if (other.postId == this.postId && other.file == this@FILE.file) return true
                }
                return false
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(postId)
                FilePropertiesParceler.write(file, parcel, flags)
            }

            override fun hashCode(): Int {
                return Objects.hashCode(postId, file)
            }

            companion object {
                @JvmField val CREATOR: Parcelable.Creator<FILE> = object : Parcelable.Creator<FILE> {
                    override fun createFromParcel(parcel: Parcel): FILE {
                        return FILE(parcel.readString(), FilePropertiesParceler.create(parcel))
                    }

                    override fun newArray(size: Int): Array<FILE?> {
                        return arrayOfNulls(size)
                    }
                }

            }
        }

        class VIDEO(val postId: String, private val file: FileProperties?, private val rawData: JsonObject?) : Data() {

            /**
             * The thumbnail comes from file properties mapped out of the video payload, which is
             * consistent with DataType.VIDEO naming its file ID key thumbnailFileId.
             */
            fun getThumbnailImage(): AmityImage? {
                return if (file != null) AmityImage(file) else null
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun equals(other: Any?): Boolean {
                if (other is VIDEO) {
                    // Equality and hashCode also cover rawData, since the quality list and video
                    // URL are both derived from it rather than from the thumbnail properties.
                    if (other.postId == this.postId && other.file == this@VIDEO.file && other.rawData == this@VIDEO.rawData) return true
                }
                return false
            }

            /**
             * Writes postId, the thumbnail properties and the raw JSON, and CREATOR reads the same
             * three in that order.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(postId)
                FilePropertiesParceler.write(file, parcel, flags)
                JsonObjectParceler.write(rawData, parcel, flags)
            }

            override fun hashCode(): Int {
                return Objects.hashCode(postId, file, rawData)
            }

            fun getAvailableQualities(): Array<AmityVideo.Quality> {
                // A new use case computes the qualities from rawData on each call, and a chosen
                // quality is what getVideo expects.
                return GetAvailableVideoQualitiesUseCase().execute(rawData)
            }

            fun getVideo(quality: AmityVideo.Quality): Single<AmityVideo> {
                // Passes rawData and the requested quality to GetVideoUrlUseCase, whose Single
                // delivers the AmityVideo.
                return GetVideoUrlUseCase().execute(rawData, quality)
            }

            companion object {
                @JvmField val CREATOR: Parcelable.Creator<VIDEO> = object : Parcelable.Creator<VIDEO> {
                    override fun createFromParcel(parcel: Parcel): VIDEO {
                        return VIDEO(parcel.readString(), FilePropertiesParceler.create(parcel), JsonObjectParceler.create(parcel))
                    }

                    override fun newArray(size: Int): Array<VIDEO?> {
                        return arrayOfNulls(size)
                    }
                }

            }
        }

        class LIVE_STREAM(val postId: String, private val rawData: JsonObject?) : Data() {

            fun getStream(): Flowable<AmityStream> {

                // Reads the streamId string from the payload. If rawData is null or lacks
                // streamId, the chain yields null and the elvis branch returns a Flowable failing
                // with ITEM_NOT_FOUND instead of throwing.
                return rawData?.get("streamId")?.asString?.let {
                    ObserveStreamUseCase().execute(it)
                } ?: Flowable.error(AmityException.create("stream not found", errorCode = AmityError.ITEM_NOT_FOUND))
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun equals(other: Any?): Boolean {
                // Equality rests on postId and the whole raw JSON, since the stream ID is read
                // from that JSON.
                if (other is LIVE_STREAM) {
                    if (other.postId == this.postId && other.rawData == this@LIVE_STREAM.rawData) return true
                }
                return false
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(postId)
                JsonObjectParceler.write(rawData, parcel, flags)
            }

            override fun hashCode(): Int {
                return Objects.hashCode(postId, rawData)
            }

            companion object {
                @JvmField val CREATOR: Parcelable.Creator<LIVE_STREAM> = object : Parcelable.Creator<LIVE_STREAM> {
                    override fun createFromParcel(parcel: Parcel): LIVE_STREAM {
                        return LIVE_STREAM(parcel.readString(), JsonObjectParceler.create(parcel))
                    }

                    override fun newArray(size: Int): Array<LIVE_STREAM?> {
                        return arrayOfNulls(size)
                    }
                }

            }
        }

        class POLL(val postId: String, val pollId: String) : Data() {

            fun getPoll(): Flowable<AmityPoll> {
                // Data.from stores an empty pollId when the payload has none, and that case gets a
                // Flowable error with ITEM_NOT_FOUND. Any non-empty ID goes to PollGetUseCase.
                return if (pollId.isNotEmpty()) {
                    PollGetUseCase().execute(pollId)
                } else {
                    Flowable.error(AmityException.create("pollId not found", errorCode = AmityError.ITEM_NOT_FOUND))
                }

            }

            override fun describeContents(): Int {
                return 0
            }

            override fun equals(other: Any?): Boolean {
                if (other is POLL) {
                    if (other.postId == this.postId && other.pollId == this@POLL.pollId) return true
                }
                return false
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(postId)
                parcel.writeString(pollId)
            }

            override fun hashCode(): Int {
                return Objects.hashCode(postId, pollId)
            }

            companion object {
                @JvmField val CREATOR: Parcelable.Creator<POLL> = object : Parcelable.Creator<POLL> {
                    override fun createFromParcel(parcel: Parcel): POLL {
                        return POLL(parcel.readString(), parcel.readString())
                    }

                    override fun newArray(size: Int): Array<POLL?> {
                        return arrayOfNulls(size)
                    }
                }

            }
        }

        /**
         * The fallback payload for any type string Data.from does not recognise, keeping both the
         * original type string and the whole JSON object.
         */
        class CUSTOM(val postId: String, private val type: String, val rawData: JsonObject?) : Data() {

            fun <T> getSerializedData(clazz: Class<T>): T? {
                // Deserialises rawData into the caller's class with the shared Gson instance, and
                // a null payload returns null without calling Gson.
                return rawData?.let { EkoGson.get().fromJson(it, clazz) }
            }

            fun getDataType(): String {
                return type
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(postId)
                parcel.writeString(type)
                JsonObjectParceler.write(rawData, parcel, flags)
            }

            override fun equals(other: Any?): Boolean {
                if (other is CUSTOM) {
                    // Equality covers postId, the type string and rawData, so the same JSON under
                    // two different type names compares unequal.
                    if (other.postId == this.postId && other.type == this.type && other.rawData == this.rawData) return true
                }
                return false
            }

            override fun hashCode(): Int {
                return Objects.hashCode(postId, type, rawData)
            }

            companion object {
                @JvmField val CREATOR: Parcelable.Creator<CUSTOM> = object : Parcelable.Creator<CUSTOM> {
                    override fun createFromParcel(parcel: Parcel): CUSTOM {
                        return CUSTOM(parcel.readString(), parcel.readString(), JsonObjectParceler.create(parcel))
                    }

                    override fun newArray(size: Int): Array<CUSTOM?> {
                        return arrayOfNulls(size)
                    }
                }

            }
        }

        companion object {
            /**
             * Chooses the payload class by matching the raw type string against each DataType API
             * key. postId is read from the payload's postId field, or set to an empty string when
             * that field is absent.
             */
            internal fun from(type: String, data: JsonObject): Data {
                val postId = data.get("postId")?.asString ?: ""
                return when (type) {
                    // Only TEXT is built by Gson from the whole JSON object, so its postId and
                    // text are filled by field name from the payload.
                    DataType.TEXT.getApiKey() -> EkoGson.get().fromJson(data, TEXT::class.java)
                    // IMAGE, FILE and VIDEO all run the same payload through
                    // AmityFilePropertiesMapper, and VIDEO also keeps the full JSON for quality
                    // and URL lookups.
                    DataType.IMAGE.getApiKey() -> IMAGE(postId, AmityFilePropertiesMapper().map(data))
                    DataType.FILE.getApiKey() -> FILE(postId, AmityFilePropertiesMapper().map(data))
                    DataType.VIDEO.getApiKey() -> VIDEO(postId, AmityFilePropertiesMapper().map(data), data)
                    // Keeps the raw JSON so getStream can read streamId later.
                    DataType.LIVE_STREAM.getApiKey() -> LIVE_STREAM(postId, data)
                    // For example, type poll with payload {"postId":"a","pollId":"b"} gives
                    // POLL("a", "b"). Without pollId it gives POLL("a", ""), which getPoll turns
                    // into an error.
                    DataType.POLL.getApiKey() -> POLL(postId, data.get("pollId")?.asString ?: "")
                    else -> CUSTOM(postId, type, data)
                }
            }
        }
    }

    /**
     * A sealed class which representing the all data type of post
     *
     */
    sealed class DataType : Parcelable {

        /**
         * Each subtype supplies its wire name, and sealedOf and Data.from match raw type strings
         * against it.
         */
        abstract fun getApiKey(): String
        /**
         * Names the payload field that holds the file ID. TEXT, POLL and CUSTOM return an empty
         * string here.
         */
        abstract fun getFileIdKey(): String

        /**
         * Constructor object for [AmityPost.DataType]
         */
        object TEXT : DataType() {
            override fun describeContents(): Int {
                return 0
            }

            override fun getApiKey(): String {
                return "text"
            }

            override fun getFileIdKey(): String {
                return ""
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Singleton types parcel as a lone 1, and their CREATOR returns the same object on
                // a non-zero read, so identity checks still hold after a round trip.
                parcel.writeInt(1)
            }

            @JvmField val CREATOR: Parcelable.Creator<TEXT> = object : Parcelable.Creator<TEXT> {
                override fun createFromParcel(parcel: Parcel): TEXT? {
                    return if (parcel.readInt() != 0) TEXT else null
                }

                override fun newArray(size: Int): Array<TEXT?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object IMAGE : DataType() {
            override fun describeContents(): Int {
                return 0
            }

            override fun getApiKey(): String {
                return "image"
            }

            override fun getFileIdKey(): String {
                return "fileId"
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField val CREATOR: Parcelable.Creator<IMAGE> = object : Parcelable.Creator<IMAGE> {
                override fun createFromParcel(parcel: Parcel): IMAGE? {
                    return if (parcel.readInt() != 0) IMAGE else null
                }

                override fun newArray(size: Int): Array<IMAGE?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object VIDEO : DataType() {
            override fun describeContents(): Int {
                return 0
            }

            override fun getApiKey(): String {
                return "video"
            }

            override fun getFileIdKey(): String {
                // Video posts refer to a thumbnail file, so this key differs from the one used by
                // IMAGE and FILE.
                return "thumbnailFileId"
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField val CREATOR: Parcelable.Creator<VIDEO> = object : Parcelable.Creator<VIDEO> {
                override fun createFromParcel(parcel: Parcel): VIDEO? {
                    return if (parcel.readInt() != 0) VIDEO else null
                }

                override fun newArray(size: Int): Array<VIDEO?> {
                    return arrayOfNulls(size)
                }
            }
        }


        object FILE : DataType() {
            override fun describeContents(): Int {
                return 0
            }

            override fun getApiKey(): String {
                return "file"
            }

            override fun getFileIdKey(): String {
                return "fileId"
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField val CREATOR: Parcelable.Creator<FILE> = object : Parcelable.Creator<FILE> {
                override fun createFromParcel(parcel: Parcel): FILE? {
                    return if (parcel.readInt() != 0) FILE else null
                }

                override fun newArray(size: Int): Array<FILE?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object LIVE_STREAM : DataType() {
            override fun describeContents(): Int {
                return 0
            }

            override fun getApiKey(): String {
                return "liveStream"
            }

            override fun getFileIdKey(): String {
                // Shares the fileId key, although isAttachmentType below does not count liveStream
                // as an attachment.
                return "fileId"
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField val CREATOR: Parcelable.Creator<LIVE_STREAM> = object : Parcelable.Creator<LIVE_STREAM> {
                override fun createFromParcel(parcel: Parcel): LIVE_STREAM? {
                    return if (parcel.readInt() != 0) LIVE_STREAM else null
                }

                override fun newArray(size: Int): Array<LIVE_STREAM?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object POLL : DataType() {
            override fun describeContents(): Int {
                return 0
            }

            override fun getApiKey(): String {
                return "poll"
            }

            override fun getFileIdKey(): String {
                return ""
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField val CREATOR: Parcelable.Creator<POLL> = object : Parcelable.Creator<POLL> {
                override fun createFromParcel(parcel: Parcel): POLL? {
                    return if (parcel.readInt() != 0) POLL else null
                }

                override fun newArray(size: Int): Array<POLL?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Carries any type name outside the fixed API keys. Unlike the singletons it is a class,
         * so each sealedOf call for an unknown name creates a new instance.
         */
        class CUSTOM(val customTypeName: String) : DataType() {
            override fun getApiKey(): String {
                // The stored name doubles as the API key, so the original type string survives a
                // pass through sealedOf.
                return customTypeName
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun getFileIdKey(): String {
                return ""
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // The parcel holds the name string itself rather than a marker, and CREATOR reads
                // it back as the only value.
                parcel.writeString(customTypeName)
            }

            companion object {
                @JvmField val CREATOR: Parcelable.Creator<CUSTOM> = object : Parcelable.Creator<CUSTOM> {
                    override fun createFromParcel(parcel: Parcel): CUSTOM {
                        return CUSTOM(parcel.readString())
                    }

                    override fun newArray(size: Int): Array<CUSTOM?> {
                        return arrayOfNulls(size)
                    }
                }


            }
        }

        companion object {
            fun isAttachmentType(apiKey: String?): Boolean {
                // Only image, video and file count as attachments, so text, poll, liveStream,
                // custom names and null all return false.
                return apiKey == IMAGE.getApiKey() || apiKey == VIDEO.getApiKey() || apiKey == FILE.getApiKey()
            }

            fun sealedOf(dataType: String?): DataType {
                // Null and unrecognised strings both fall through to a new CUSTOM, with null
                // stored as an empty name.
                return when (dataType) {
                    TEXT.getApiKey() -> TEXT
                    IMAGE.getApiKey() -> IMAGE
                    FILE.getApiKey() -> FILE
                    VIDEO.getApiKey() -> VIDEO
                    LIVE_STREAM.getApiKey() -> LIVE_STREAM
                    POLL.getApiKey() -> POLL
                    else -> CUSTOM(dataType ?: "")
                }
            }
        }
    }

    /**
     * Post target types enumeration
     */
    enum class TargetType(private val apiKey: String) {
        /**
         * User post
         */
        USER("user"),
        /**
         * Community post
         */
        COMMUNITY("community");

        fun getApiKey(): String {
            return apiKey
        }

        companion object {
            /**
             * Get enum object based on the receiver string value
             */
            fun enumOf(value: String?): TargetType {
                // Searches the two constants by API key, and null or any unmatched string such as
                // "group" falls back to USER rather than failing.
                return values().find { it.getApiKey() == value } ?: USER
            }
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AmityPost> = object : Parcelable.Creator<AmityPost> {
            override fun createFromParcel(parcel: Parcel): AmityPost {
                // Arguments are evaluated left to right, so each read consumes the value written
                // at the same position in writeToParcel. That order must also follow the
                // constructor's parameter order.
                return AmityPost(parcel.readString(), parcel.readParcelable(AmityPost::class.java.classLoader), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), JsonObjectParceler.create(parcel), JsonObjectParceler.create(parcel),
                        parcel.readInt(),
                        parcel.createStringArrayList(),
                        if (parcel.readInt() != 0) AmityReactionMap.CREATOR.createFromParcel(parcel) else null,
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(), (0 until parcel.readInt()).map {
                    // Lists are read as a count followed by that many elements, and children
                    // recurse through this same CREATOR.
                    AmityComment.CREATOR.createFromParcel(parcel)
                }.toMutableList(), (0 until parcel.readInt()).map { AmityPost.CREATOR.createFromParcel(parcel) },
                        if (parcel.readInt() != 0) AmityUser.CREATOR.createFromParcel(parcel) else null,
                        if (parcel.readInt() != 0) AmityUser.CREATOR.createFromParcel(parcel) else null,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        AmityFeedType.valueOf(parcel.readString()), (0 until parcel.readInt()).map { parcel.readParcelable<AmityMentionee>(AmityPost::class.java.classLoader) },
                        parcel.readSerializable() as DateTime?, parcel.readSerializable() as DateTime?, parcel.readSerializable() as DateTime?, parcel.readString()
                )
            }

            // Returns an array of the requested size whose entries all start as null.
            override fun newArray(size: Int): Array<AmityPost?> {
                return arrayOfNulls(size)
            }
        }
    }
}
