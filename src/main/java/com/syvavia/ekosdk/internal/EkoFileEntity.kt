/*
 * Describes a stored file by id, type, local path, remote URL and attributes, with equality and
 * string output that extend the base object's versions.
 */
package com.syvavia.ekosdk.internal

import com.syvavia.ekosdk.EkoObject
import com.google.common.base.MoreObjects
import com.google.common.base.Objects
import com.google.gson.JsonObject

import org.amity.types.ObjectId

class EkoFileEntity : EkoObject() {
    // Defaults to a freshly generated object id.
    var fileId: String = ObjectId.get().toHexString()

    var type: String? = null

    var filePath: String? = null

    var fileUrl: String? = null

    var attributes: JsonObject? = null

    /**
     * Checks base equality first and stops there if it fails; only then does it cast other and
     * compare each field with null-tolerant equality.
     */
    override fun equals(other: Any?): Boolean {
        return (super.equals(other) && Objects.equal(fileId, (other as EkoFileEntity).fileId) && Objects.equal(
            type,
            other.type
        ) && Objects.equal(
            filePath,
            other.filePath
        ) && Objects.equal(fileUrl, other.fileUrl) && Objects.equal(attributes, other.attributes))
    }

    /**
     * Leaves out filePath, which equals still compares, so files that differ only in path share a
     * hash.
     */
    override fun hashCode(): Int {
        return Objects.hashCode(super.hashCode(), fileId, type, fileUrl, attributes)
    }

    /**
     * Adds this class's fields to the helper, then passes it to the base method to build the
     * string.
     */
    override fun internalToString(toStringHelper: MoreObjects.ToStringHelper): String {
        toStringHelper.add("fileId", fileId)
            .add("type", type)
            .add("filePath", filePath)
            .add("fileUrl", fileUrl)
            .add("attributes", attributes)
        return super.internalToString(toStringHelper)
    }

    override fun getId(): String = fileId
}
