/*
 * Holds a community category record and turns its attached file into an AmityImage on request.
 * equals and hashCode use categoryId, name, avatarFileId, metadata and isDeleted but not the
 * attached file, so two entities that differ only in file are equal. internalToString adds the
 * same fields to the helper from the EkoObject parent.
 */
package com.syvavia.ekosdk.community.category

import com.elvivik.socialcloud.sdk.core.file.AmityImage
import com.syvavia.ekosdk.EkoObject
import com.syvavia.ekosdk.internal.EkoFileEntity
import com.syvavia.ekosdk.internal.mapper.AmityFilePropertiesMapper
import com.google.common.base.MoreObjects
import com.google.common.base.Objects
import com.google.gson.JsonObject

import org.amity.types.ObjectId

open class CommunityCategoryEntity: EkoObject() {
    /**
     * Defaults to a new ObjectId hex string, so each entity has its own id until one is assigned.
     */
    var categoryId: String = ObjectId.get().toHexString()
    var name: String = ""
    var avatarFileId: String? = null
    /**
     * Readable only through the private getAvatarFile(); setAvatarFile replaces it and is the only
     * way to set it from outside.
     */
    private var file: EkoFileEntity? = null
    var metadata: JsonObject? = null
    var isDeleted: Boolean = false

    override fun getId(): String {
        return categoryId
    }

    private fun getAvatarFile(): EkoFileEntity? = file

    fun setAvatarFile(file: EkoFileEntity?) {
        this.file = file
    }

    override fun hashCode(): Int {
        return Objects.hashCode(categoryId, name, avatarFileId, metadata, isDeleted)
    }

    override fun internalToString(toStringHelper: MoreObjects.ToStringHelper): String {
        return super.internalToString(toStringHelper
            .add("categoryId", categoryId)
            .add("name", name)
            .add("avatarFileId", avatarFileId)
            .add("metadata", metadata)
            .add("isDeleted", isDeleted))
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other === this) {
            return true
        }
        // Exact class match, so a subclass instance never equals a base instance.
        if (other.javaClass != javaClass) {
            return false
        }
        val rhs = other as CommunityCategoryEntity
        return Objects.equal(categoryId, rhs.categoryId)
                && Objects.equal(name, rhs.name)
                && Objects.equal(avatarFileId, rhs.avatarFileId)
                && Objects.equal(metadata, rhs.metadata)
                && Objects.equal(isDeleted, rhs.isDeleted)
    }

    /**
     * A null result from AmityFilePropertiesMapper means no avatar and gives null; anything else
     * is wrapped in an AmityImage.
     */
    fun getAvatar(): AmityImage? {
        val fileEntity = AmityFilePropertiesMapper().map(getAvatarFile())
        if (fileEntity != null) {
            return AmityImage(fileEntity)
        }
        return null
    }
}
