/*
 * Streams locally stored messages for a manual query, or stays silent while no IDs are known and
 * more may still come. Each emitted list is then filtered in memory by deletion state. execute
 * picks the source through getDataSource and applies that filter afterwards, so the deleted-state
 * check runs on every list whichever source was chosen.
 */
package com.syvavia.ekosdk.internal.usecase.message

import com.elvivik.socialcloud.sdk.chat.message.AmityMessage
import com.elvivik.socialcloud.sdk.core.AmityTags
import com.syvavia.ekosdk.internal.repository.message.MessageRepository

import io.reactivex.Flowable

class MessageManualQueryUseCase{
    private fun getDataSource(
            channelId: String,
            parentId: String?,
            isFilterByParentId: Boolean,
            isDeleted: Boolean?,
            includingTags: AmityTags,
            excludingTags: AmityTags,
            ids: List<String>,
            hasMore: Boolean
    ): Flowable<List<AmityMessage>> {
        // With no IDs and hasMore true, Flowable.never() emits nothing and never completes, so no
        // empty list reaches the caller. With no IDs and hasMore false, the local query still
        // runs.
        return if (ids.isEmpty() && hasMore) Flowable.never()
        else observeLocalMessages(channelId, parentId, isFilterByParentId, isDeleted, includingTags, excludingTags)
    }

    private fun observeLocalMessages(
            channelId: String,
            parentId: String?,
            isFilterByParentId: Boolean,
            isDeleted: Boolean?,
            includingTags: AmityTags,
            excludingTags: AmityTags
    ): Flowable<List<AmityMessage>> {

        return MessageRepository().observeMessages(
                channelId,
                parentId,
                isFilterByParentId,
                isDeleted,
                includingTags,
                excludingTags
        )
    }


    fun execute(
            channelId: String,
            parentId: String?,
            isFilterByParentId: Boolean,
            isDeleted: Boolean?,
            includingTags: AmityTags,
            excludingTags: AmityTags,
            ids: List<String>,
            hasMore: Boolean
    ): Flowable<List<AmityMessage>> {
        // A null isDeleted keeps every message, while true or false keeps only matching ones; for
        // example, false turns [a (deleted), b] into [b].
        return getDataSource(
                channelId,
                parentId,
                isFilterByParentId,
                isDeleted,
                includingTags,
                excludingTags,
                ids,
                hasMore
        ).map { list -> if (isDeleted != null) list.filter { it.isDeleted == isDeleted } else list }
    }
}
