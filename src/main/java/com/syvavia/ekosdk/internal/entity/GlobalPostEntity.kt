/*
 * Records where a post sits in a paged global listing: its post id, the page it came from and its
 * rank. Because equals and hashCode include pageNumber and rank, the same post seen on another
 * page or at another rank counts as a different entity.
 */
package com.syvavia.ekosdk.internal.entity

import com.syvavia.ekosdk.EkoObject
import com.google.common.base.MoreObjects
import com.google.common.base.Objects
import org.amity.types.ObjectId

open class GlobalPostEntity : EkoObject() {

    var postId: String = ObjectId.get().toHexString()
    /**
     * Both default to 0, so an unfilled entry reads as rank 0 on page 0.
     */
    var pageNumber = 0
    var rank = 0

    override fun getId(): String {
        return postId
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other === this) {
            return true
        }
        if (other !is GlobalPostEntity) {
            return false
        }
        return postId == other.postId
                && pageNumber == other.pageNumber
                && rank == other.rank
    }

    override fun hashCode(): Int {
        return Objects.hashCode(
                postId,
                pageNumber,
                rank
        )
    }

    override fun internalToString(toStringHelper: MoreObjects.ToStringHelper?): String {
        return super.internalToString(toStringHelper?.apply {
            add("postId", postId)
            add("pageNumber", pageNumber)
            add("rank", rank)
        })
    }
}
