package com.elvivik.socialcloud.sdk.chat.message

import androidx.paging.PagedList
import androidx.paging.PagingData
import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.core.ExperimentalAmityApi
import com.syvavia.ekosdk.internal.usecase.message.GetMessagePagedListUseCase
import com.syvavia.ekosdk.internal.usecase.message.GetMessagePagingDataUseCase
import io.reactivex.Flowable

/**
 * Holds one set of message filters. It offers them as a PagedList, a manual loader or PagingData.
 */
class AmityMessageQuery internal constructor(private val channelId: String,
                                             private val stackFromEnd: Boolean,
                                             private val parentId: String?,
                                             private val isFilterByParentId: Boolean,
                                             private var isDeleted: Boolean?,
                                             private val includingTags: AmityTags,
                                             private val excludingTags: AmityTags) {

    /**
     * Query callback paged object
     *
     * @return return PagedListFlowable object
     */
    fun query(): Flowable<PagedList<AmityMessage>> {
        return GetMessagePagedListUseCase().execute(channelId, stackFromEnd, parentId, isFilterByParentId,
                isDeleted, includingTags, excludingTags)
    }

    /**
     * Get loader
     *
     * @return return AmityMessageLoader object
     */
    @ExperimentalAmityApi
    fun loader(): AmityMessageLoader {
        // Each call builds a new loader with its own token and ids, so loaders never share paging
        // state.
        return AmityMessageLoader(channelId, stackFromEnd, parentId, isFilterByParentId,
                isDeleted, includingTags, excludingTags)
    }

    /**
     * Query paging data
     *
     * @return return PagingData object
     */
    fun getPagingData(): Flowable<PagingData<AmityMessage>> {
        // This use case takes the same values in a different order from the other two.
        return GetMessagePagingDataUseCase().execute(channelId, parentId, includingTags, excludingTags,
                isFilterByParentId, isDeleted, stackFromEnd)
    }

    /**
     * channelId is lateinit and only the internal channelId() sets it. Building without it throws
     * UninitializedPropertyAccessException.
     */
    class Builder {
        private lateinit var channelId: String
        /**
         * Defaults: stacked from the end, no parent filter, no isDeleted filter, and empty tag
         * sets.
         */
        private var stackFromEnd: Boolean = true
        private var parentId: String? = null
        private var isFilterByParentId: Boolean = false
        private var isDeleted: Boolean? = null
        private var includingTags: AmityTags = AmityTags()
        private var excludingTags: AmityTags = AmityTags()

        /**
         * stack messages from the end
         *
         * @param stackFromEnd stack messages from the end
         *
         * @return return Builder instance
         */
        fun stackFromEnd(stackFromEnd: Boolean) = apply { this.stackFromEnd = stackFromEnd }

        /**
         * filter parent id
         *
         * @param parentId filter message by parentId
         *
         * @return return Builder instance
         */
        fun parentId(parentId: String?) = apply {
            // Any call turns the parent filter on. A null parentId limits the query to top-level
            // messages.
            this.parentId = parentId
            this.isFilterByParentId = true
        }

        /**
         * filter deleted message
         *
         * @param includeDeleted include deleted messages
         *
         * @return return Builder instance
         */
        fun includeDeleted(includeDeleted: Boolean) = apply {
            // Only false changes anything; it sets isDeleted to false. true leaves the value as
            // is, so isDeleted stays null unless false was passed before, and a later true cannot
            // undo that.
            if (!includeDeleted) {
                this.isDeleted = false
            }
        }

        /**
         * filter by include tags message
         *
         * @param includingTags filter message by include tags
         *
         * @return return Builder instance
         */
        fun includingTags(includingTags: AmityTags) = apply { this.includingTags = includingTags }

        /**
         * filter by exclude tags message
         *
         * @param excludingTags filter message by exclude tags
         *
         * @return return Builder instance
         */
        fun excludingTags(excludingTags: AmityTags) = apply { this.excludingTags = excludingTags }

        /**
         * Build the query
         *
         * @return return AmityMessageQuery object
         */
        fun build(): AmityMessageQuery {
            // Throws if channelId was never set, because it is lateinit.
            return AmityMessageQuery(channelId, stackFromEnd, parentId,
                    isFilterByParentId, isDeleted, includingTags, excludingTags)
        }


        internal fun channelId(channelId: String) = apply { this.channelId = channelId }
    }
}
