/*
 * Describes one feed, keyed by feedId: its type, the target it belongs to (id and type as plain
 * strings) and how many posts it holds. Equality and hashing use all five fields. A change in
 * postCount alone therefore makes two snapshots of the same feed unequal.
 */
package com.syvavia.ekosdk.internal.entity

import com.syvavia.ekosdk.EkoObject
import com.google.common.base.MoreObjects
import com.google.common.base.Objects
import org.amity.types.ObjectId

open class FeedEntity : EkoObject() {

    /**
     * A new instance gets a generated ObjectId hex until a real feed id is assigned.
     */
    var feedId: String = ObjectId.get().toHexString()
    var feedType: String? = null
    var targetId: String? = null
    var targetType: String? = null
    /**
     * Non-null, and 0 for a new instance.
     */
    var postCount: Int = 0

    override fun getId(): String {
        return feedId
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other === this) {
            return true
        }
        if (other !is FeedEntity) {
            return false
        }
        return feedId == other.feedId &&
                feedType == other.feedType &&
                targetId == other.targetId &&
                targetType == other.targetType &&
                postCount == other.postCount
    }

    override fun hashCode(): Int {
        return Objects.hashCode(
                feedId,
                feedType,
                targetId,
                targetType,
                postCount
        )
    }

    override fun internalToString(toStringHelper: MoreObjects.ToStringHelper?): String {
        return super.internalToString(toStringHelper?.apply {
            add("feedId", feedId)
            add("feedType", feedType)
            add("targetId", targetId)
            add("targetType", targetType)
            add("postCount", postCount)
        })
    }
}
