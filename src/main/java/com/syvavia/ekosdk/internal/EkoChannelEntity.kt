/*
 * Holds one chat channel's stored fields and presents them as a taggable object identified by
 * channelId. The avatar file entity is set through setAvatarFile and read back only as an image
 * through getAvatar, which maps its file properties. Tags are likewise reached only through their
 * accessors. The unread count and unread mention methods return fixed defaults and are open for
 * subclasses to override.
 */
package com.syvavia.ekosdk.internal

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannel
import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.core.file.AmityImage
import com.syvavia.ekosdk.EkoObject
import com.syvavia.ekosdk.TaggedEkoObject
import com.syvavia.ekosdk.UserEntity
import com.syvavia.ekosdk.internal.mapper.AmityFilePropertiesMapper
import com.google.gson.JsonObject

import org.amity.types.ObjectId
import org.joda.time.DateTime

open class EkoChannelEntity : EkoObject(), TaggedEkoObject {

    // Defaults to a freshly generated object id.
    var channelId: String = ObjectId.get().toHexString()

    var avatarFileId: String? = null

    private var avatarFile: EkoFileEntity? = null

    fun setAvatarFile(avatarFile: EkoFileEntity?) {
        this.avatarFile = avatarFile
    }

    var memberCount: Int = 0

    var messageCount: Int = 0

    var channelType: String? = null

    var displayName: String? = null

    var isDeleted: Boolean = false

    var isMuted: Boolean = false

    var isRateLimited: Boolean = false

    var lastActivity: DateTime? = null

    var metadata: JsonObject? = null

    /**
     * Starts as an empty tag set, so getTags never returns null.
     */
    private var tags: AmityTags = AmityTags()

    override fun getTags(): AmityTags = tags

    fun setTags(tags: AmityTags) {
        this.tags = tags
    }

    var user: UserEntity? = null

    /**
     * Returns null whenever the mapper yields null properties; otherwise it wraps them in a new
     * image.
     */
    fun getAvatar(): AmityImage? {
        val properties = AmityFilePropertiesMapper().map(avatarFile)
        return if (properties != null) AmityImage(properties) else null
    }

    open fun getUnreadCount(): Int {
        return 0
    }

    open fun hasUnreadMention(): Boolean {
        return false
    }

    override fun getId(): String = channelId

    fun getType(): AmityChannel.Type {
        return AmityChannel.Type.enumOf(channelType)
    }
}
