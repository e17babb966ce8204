/*
 * Streams Paging 3 data for a channel's messages from the message repository, opting into the
 * library's experimental paging API. The arguments are forwarded in this signature's own order.
 * That order differs from the paged-list and manual-load use cases, where stackFromEnd comes
 * second and the tags come last.
 */
package com.syvavia.ekosdk.internal.usecase.message

import androidx.paging.PagingData

import com.elvivik.socialcloud.sdk.chat.message.AmityMessage
import com.elvivik.socialcloud.sdk.core.AmityTags
import com.syvavia.ekosdk.internal.repository.message.MessageRepository

import io.reactivex.Flowable

@OptIn(androidx.paging.ExperimentalPagingApi::class)
class GetMessagePagingDataUseCase {
    fun execute(channelId: String,
                parentId: String?,
                includingTags: AmityTags,
                excludingTags: AmityTags,
                isFilterByParentId: Boolean,
                isDeleted: Boolean?,
                stackFromEnd: Boolean)
            : Flowable<PagingData<AmityMessage>> {
        val messageRepository = MessageRepository()
        return messageRepository
                .getMessagePagingData(
                        channelId,
                        parentId,
                        includingTags,
                        excludingTags,
                        isFilterByParentId,
                        isDeleted,
                        stackFromEnd
                )

    }
}
