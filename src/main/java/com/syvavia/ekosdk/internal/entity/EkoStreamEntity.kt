/*
 * Stores a video stream's server data: ids, text fields, raw JSON for metadata, watcher and
 * broadcaster info and recordings, and a status string. Typed views are built on demand. The
 * status string becomes an AmityStream.Status, and the private thumbnail file and user entities
 * are mapped into AmityImage and AmityUser each time their getters run. Equality covers the scalar
 * and JSON fields but not the thumbnail file or user objects.
 */
package com.syvavia.ekosdk.internal.entity

import com.elvivik.socialcloud.sdk.core.file.AmityImage
import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.elvivik.socialcloud.sdk.video.stream.AmityStream
import com.syvavia.ekosdk.EkoObject
import com.syvavia.ekosdk.UserEntity
import com.syvavia.ekosdk.internal.EkoFileEntity
import com.syvavia.ekosdk.internal.mapper.AmityFilePropertiesMapper
import com.syvavia.ekosdk.internal.mapper.EkoUserMapper
import com.google.common.base.MoreObjects
import com.google.common.base.Objects
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.amity.types.ObjectId

open class EkoStreamEntity : EkoObject() {

    var streamId: String = ObjectId.get().toHexString()
    /**
     * Unlike most flags in these entities, this is a non-null Boolean defaulting to false. It
     * takes part in equals and hashCode, so toggling it makes the entity compare as changed.
     */
    var isReconnecting = false
    var title: String? = null
    var description: String? = null
    var metadata: JsonObject? = null
    var watcherData: JsonObject? = null
    var broadcasterData: JsonObject? = null
    var recordings: JsonArray? = null
    var thumbnailFileId: String? = null
    private var thumbnailFile: EkoFileEntity? = null
    var userId: String? = null
    private var user: UserEntity? = null
    /**
     * Kept as the raw string. getStreamStatus converts it on every call rather than caching the
     * enum.
     */
    var status: String? = null
    var resolution: String? = null
    var isDeleted: Boolean = false

    override fun getId(): String {
        return streamId
    }

    /**
     * Null and unrecognised strings are left for AmityStream.Status.enumOf to handle, since it
     * receives the raw value unchanged.
     */
    fun getStreamStatus(): AmityStream.Status =
            AmityStream.Status.enumOf(status)


    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other === this) {
            return true
        }
        if (other !is EkoStreamEntity) {
            return false
        }
        return streamId == other.streamId &&
                title == other.title &&
                isReconnecting == other.isReconnecting &&
                description == other.description &&
                thumbnailFileId == other.thumbnailFileId &&
                userId == other.userId &&
                metadata == other.metadata &&
                watcherData == other.watcherData &&
                broadcasterData == other.broadcasterData &&
                recordings == other.recordings &&
                status == other.status &&
                isDeleted == other.isDeleted &&
                resolution == other.resolution
    }

    fun setThumbnailFile(thumbnailFile: EkoFileEntity?) {
        this.thumbnailFile = thumbnailFile
    }

    /**
     * Builds a new mapper and a new AmityImage on each call. Returns null whenever the mapper
     * yields null properties.
     */
    fun getThumbnailImage(): AmityImage? {
        val fileProperties = AmityFilePropertiesMapper().map(thumbnailFile)
        return if (fileProperties != null) AmityImage(fileProperties) else null
    }

    fun setUser(user: UserEntity?) {
        this.user = user
    }

    /**
     * The entity is kept private and converted on each call, so every call returns a freshly
     * mapped AmityUser. Returns null when no user entity has been set.
     */
    fun getUser(): AmityUser? {
        return user?.let { EkoUserMapper().map(it) }
    }

    /**
     * Omits isDeleted, which equals does compare. Equal instances still get equal hashes, but
     * entities that differ only in that flag share a hash.
     */
    override fun hashCode(): Int {
        return Objects.hashCode(
                streamId,
                isReconnecting,
                title,
                description,
                metadata,
                thumbnailFileId,
                userId,
                watcherData,
                broadcasterData,
                recordings,
                status,
                resolution
        )
    }

    override fun internalToString(toStringHelper: MoreObjects.ToStringHelper?): String {
        return super.internalToString(toStringHelper?.apply {
            add("streamId", streamId)
            add("isReconnecting", isReconnecting)
            add("title", title)
            add("description", description)
            add("metadata", metadata)
            add("watcherData", watcherData)
            add("broadcasterData", broadcasterData)
            add("recordings", recordings)
            add("thumbnailFileId", thumbnailFileId)
            add("userId", userId)
            add("status", status)
            add("resolution", resolution)
            add("isDeleted", isDeleted)
        })
    }
}
