/*
 * Describes a comment list for one post or content item and offers two ways to read it. query
 * returns a paged list from a use case, while loader returns an AmityCommentLoader that loads page
 * by page with the same filters. The Builder gathers those filters, and the type selector sets the
 * reference through internal setters.
 */
package com.elvivik.socialcloud.sdk.social.comment

import androidx.paging.PagedList

import com.syvavia.ekosdk.internal.usecase.comment.CommentListQueryUseCase

import io.reactivex.Flowable

class AmityCommentQuery(private val referenceId: String,
                        private val referenceType: String,
                        private val isFilterByParentId: Boolean,
                        private val parentId: String?,
                        private val isDeleted: Boolean?,
                        private val sortOption: AmityCommentSortOption) {

    class Builder {

        private var isFilterByParentId: Boolean = false
        /**
         * Must be set before build, or reading it throws; the type selector sets both reference
         * fields.
         */
        private lateinit var referenceId: String
        private lateinit var referenceType: String
        private var parentId: String? = null
        private var isDeleted: Boolean? = null
        /**
         * Used when sortBy is never called.
         */
        private var sortOption: AmityCommentSortOption = AmityCommentSortOption.LAST_CREATED

        internal fun referenceId(referenceId: String): Builder {
            this.referenceId = referenceId
            return this
        }

        internal fun referenceType(referenceType: String): Builder {
            this.referenceType = referenceType
            return this
        }

        fun parentId(parentId: String?): Builder {
            // Calling this at all turns on parent filtering, even when the given id is null.
            isFilterByParentId = true
            this.parentId = parentId
            return this
        }

        fun includeDeleted(includeDeleted: Boolean): Builder {
            // Only false is recorded. Passing true leaves isDeleted as it was, which is null
            // unless false was set earlier.
            if (!includeDeleted) {
                isDeleted = false
            }
            return this
        }

        fun sortBy(sortOption: AmityCommentSortOption): Builder {
            this.sortOption = sortOption
            return this
        }

        fun build(): AmityCommentQuery {
            return AmityCommentQuery(
                    referenceId,
                    referenceType,
                    isFilterByParentId,
                    parentId,
                    isDeleted,
                    sortOption)
        }
    }

    fun query(): Flowable<PagedList<AmityComment>> {
        return CommentListQueryUseCase()
                .execute(
                        referenceId,
                        referenceType,
                        isFilterByParentId,
                        parentId,
                        isDeleted,
                        sortOption)
    }

    fun loader(): AmityCommentLoader {
        return AmityCommentLoader(
                referenceId,
                referenceType,
                isFilterByParentId,
                parentId,
                isDeleted,
                sortOption
        )
    }
}
