/*
 * Builds database-backed paging data source factories for the comments of one reference.
 * getFactoryEntity yields raw entities. getFactory adds two per-item stages on top: first
 * enrichment, then conversion to AmityComment. Both stages run lazily as each page is loaded.
 */
package com.syvavia.ekosdk.internal.repository.comment.helper

import androidx.paging.DataSource

import com.elvivik.socialcloud.sdk.social.comment.AmityComment
import com.elvivik.socialcloud.sdk.social.comment.AmityCommentSortOption
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.dao.EkoCommentDao
import com.syvavia.ekosdk.internal.entity.CommentEntity

class EkoCommentFactory {

    private fun getCommentsFactory(
        referenceId: String,
        referenceType: String,
        isFilterByParentId: Boolean,
        parentId: String?,
        isDeleted: Boolean?,
        sortOption: AmityCommentSortOption
    ): DataSource.Factory<Int, CommentEntity> {
        val commentDao: EkoCommentDao = UserDatabase.get().commentDao()
        // When isFilterByParentId is set, parentId narrows the query, and it may be null.
        // Otherwise parentId is ignored. isDeleted is passed through as given, null included.
        return if (isFilterByParentId) {
            commentDao.getAllByParentId(referenceType, referenceId, parentId, isDeleted, sortOption)
        } else {
            commentDao.getAll(referenceType, referenceId, isDeleted, sortOption)
        }
    }

    /**
     * Public pass-through to the private builder, for callers that need entities without
     * enrichment or mapping.
     */
    fun getFactoryEntity(
        referenceId: String,
        referenceType: String,
        isFilterByParentId: Boolean,
        parentId: String?,
        isDeleted: Boolean?,
        sortOption: AmityCommentSortOption
    ): DataSource.Factory<Int, CommentEntity> {
        return getCommentsFactory(
            referenceId,
            referenceType,
            isFilterByParentId,
            parentId,
            isDeleted,
            sortOption
        )
    }

    fun getFactory(
        referenceId: String,
        referenceType: String,
        isFilterByParentId: Boolean,
        parentId: String?,
        isDeleted: Boolean?,
        sortOption: AmityCommentSortOption
    ): DataSource.Factory<Int, AmityComment> {
        // Enrichment runs first because the second stage consumes the entity it returns. Each
        // loaded item passes through both stages in this order.
        return getFactoryEntity(
            referenceId,
            referenceType,
            isFilterByParentId,
            parentId,
            isDeleted,
            sortOption
        )
            .map(AttachSenderToCommentHelper())
            .map(MapToExternalModelHelper())
    }

}
