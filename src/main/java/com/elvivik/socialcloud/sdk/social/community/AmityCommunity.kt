/*
 * Models a social community as an immutable value that can be passed between Android components as
 * a Parcelable. The constructor fields are private and exposed through getter methods.
 * writeToParcel and the CREATOR's createFromParcel must stay in lockstep, because the parcel holds
 * no field names, only a sequence of values. Beyond its stored fields, the class can request a
 * live post count for a given feed type and build a topic subscription for community events.
 */
package com.elvivik.socialcloud.sdk.social.community

import android.os.Parcel
import android.os.Parcelable
import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.core.JsonObjectParceler
import com.elvivik.socialcloud.sdk.core.events.AmityTopic
import com.elvivik.socialcloud.sdk.core.events.AmityTopicSubscription
import com.elvivik.socialcloud.sdk.core.events.community.AmityCommunityEvents
import com.elvivik.socialcloud.sdk.core.file.AmityImage
import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.elvivik.socialcloud.sdk.social.feed.AmityFeedType
import com.syvavia.ekosdk.internal.usecase.community.CommunityPostCountUseCase
import com.google.gson.JsonObject
import io.reactivex.Flowable
import org.amity.types.ObjectId
import org.joda.time.DateTime

/**
 * communityId defaults to the hex string of a newly generated ObjectId, so callers that omit it
 * get a fresh id. Any field added here must also be written and read at the same position in both
 * parcel methods.
 */
data class AmityCommunity(
        private val communityId: String = ObjectId.get().toHexString(),
        private val channelId: String,
        private val userId: String,
        private val displayName: String,
        private val description: String,
        private val avatarFileId: String,
        private val isOfficial: Boolean,
        private val isPublic: Boolean,
        private val onlyAdminCanPost: Boolean,
        private val tags: AmityTags = AmityTags(),
        private val metadata: JsonObject?,
        private val postsCount: Int = 0,
        private val membersCount: Int = 0,
        private val isJoined: Boolean,
        private val isDeleted: Boolean,
        private val categories: List<AmityCommunityCategory>,
        private val user: AmityUser?,
        private val avatarImage: AmityImage?,
        private val isPostReviewEnabled: Boolean,
        private val createdAt: DateTime,
        private val updatedAt: DateTime,
        internal val path : String

) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AmityCommunity> = object : Parcelable.Creator<AmityCommunity> {
            // Reads values in exactly the order writeToParcel writes them. The `!!` on each string
            // makes a null string in the parcel throw instead of producing a community with a null
            // id or name.
            override fun createFromParcel(parcel: Parcel) = AmityCommunity(
                    communityId = parcel.readString()!!,
                    channelId = parcel.readString()!!,
                    userId = parcel.readString()!!,
                    displayName = parcel.readString()!!,
                    description = parcel.readString()!!,
                    avatarFileId = parcel.readString()!!,
                    isOfficial = parcel.readInt() != 0,
                    isPublic = parcel.readInt() != 0,
                    onlyAdminCanPost = parcel.readInt() != 0,
                    tags = AmityTags.CREATOR.createFromParcel(parcel),
                    metadata = JsonObjectParceler.create(parcel),
                    postsCount = parcel.readInt(),
                    membersCount = parcel.readInt(),
                    isJoined = parcel.readInt() != 0,
                    isDeleted = parcel.readInt() != 0,
                    categories = let {
                        // The count comes first, and then that many category entries follow. For
                        // example, a stored 2 means two createFromParcel calls.
                        val size = parcel.readInt()
                        val categories = ArrayList<AmityCommunityCategory>(size)
                        repeat(size) { categories += AmityCommunityCategory.CREATOR.createFromParcel(parcel) }
                        categories
                    },
                    user = if (parcel.readInt() != 0) AmityUser.CREATOR.createFromParcel(parcel) else null,
                    avatarImage = if (parcel.readInt() != 0) AmityImage.CREATOR.createFromParcel(parcel) else null,
                    isPostReviewEnabled = parcel.readInt() != 0,
                    createdAt = parcel.readSerializable() as DateTime,
                    updatedAt = parcel.readSerializable() as DateTime,
                    path = parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<AmityCommunity>(size)
        }

    }

    override fun describeContents() = 0

    /**
     * Booleans are stored as 1 or 0 ints, because the reader turns any nonzero value back into
     * true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(communityId)
        parcel.writeString(channelId)
        parcel.writeString(userId)
        parcel.writeString(displayName)
        parcel.writeString(description)
        parcel.writeString(avatarFileId)
        parcel.writeInt(if (isOfficial) 1 else 0)
        parcel.writeInt(if (isPublic) 1 else 0)
        parcel.writeInt(if (onlyAdminCanPost) 1 else 0)
        // tags are written with flags 0, while metadata receives the caller's flags.
        tags.writeToParcel(parcel, 0)
        JsonObjectParceler.write(metadata, parcel, flags)
        parcel.writeInt(postsCount)
        parcel.writeInt(membersCount)
        parcel.writeInt(if (isJoined) 1 else 0)
        parcel.writeInt(if (isDeleted) 1 else 0)
        // The size is written before the items, so createFromParcel knows how many categories to
        // read. An empty list writes just 0.
        parcel.writeInt(categories.size)
        categories.forEach { category -> category.writeToParcel(parcel, 0) }
        parcel.apply {
            // A 1 or 0 marker is written ahead of the optional user so the reader can tell absence
            // apart from data.
            user?.let { u ->
                writeInt(1)
                u.writeToParcel(this, 0)
            } ?: writeInt(0)
        }
        parcel.apply {
            avatarImage?.let { a ->
                writeInt(1)
                a.writeToParcel(this, 0)
            } ?: writeInt(0)
        }
        parcel.writeInt(if (isPostReviewEnabled) 1 else 0)
        // createdAt and updatedAt are written through Java serialization, which is why
        // createFromParcel uses readSerializable with a cast.
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(updatedAt)
        parcel.writeString(path)
    }

    fun getCommunityId() = communityId

    fun getChannelId() = channelId

    fun getUserId() = userId

    fun getDisplayName() = displayName

    fun getDescription() = description

    fun isOfficial() = isOfficial

    fun isPublic() = isPublic

    fun onlyAdminCanPost() = onlyAdminCanPost

    fun getTags() = tags

    fun getMetadata(): JsonObject? = metadata

    fun isJoined() = isJoined

    fun isDeleted() = isDeleted

    fun getCategories() = categories

    fun getUser(): AmityUser? = user

    fun isPostReviewEnabled() = isPostReviewEnabled

    fun getCreatedAt() = createdAt

    fun getUpdatedAt() = updatedAt

    fun getMemberCount() = membersCount

    /**
     * Returns the count stored in this snapshot. It does not change after construction.
     */
    fun getPostCount() = postsCount

    /**
     * Creates a new use case on each call and returns its Flowable for this community and feed
     * type, unlike the stored snapshot count above.
     */
    fun getPostCount(feedType: AmityFeedType): Flowable<Int> = CommunityPostCountUseCase().execute(communityId, feedType)

    fun getAvatar(): AmityImage? = avatarImage

    /**
     * Wraps this community and the chosen events in a COMMUNITY topic, so the subscription is tied
     * to this particular instance.
     */
    fun subscription(events: AmityCommunityEvents): AmityTopicSubscription = AmityTopicSubscription(AmityTopic.COMMUNITY(this, events))

}
