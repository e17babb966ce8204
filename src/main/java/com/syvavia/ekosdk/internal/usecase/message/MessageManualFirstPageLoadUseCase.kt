/*
 * Loads the first page of a manual message query. It forwards the channel, the thread, the
 * deletion filter, the tag filters and a page size to the message repository. The result type,
 * CommentLoadResult, comes from the comment repository package and is reused here for messages.
 */
package com.syvavia.ekosdk.internal.usecase.message

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.syvavia.ekosdk.internal.repository.comment.CommentLoadResult
import com.syvavia.ekosdk.internal.repository.message.MessageRepository

import io.reactivex.Single

class MessageManualFirstPageLoadUseCase {
    fun execute(channelId: String,
                stackFromEnd: Boolean,
                parentId: String?,
                isFilterByParentId: Boolean,
                isDeleted: Boolean?,
                includingTags: AmityTags,
                excludingTags: AmityTags,
                limit: Int
                ): Single<CommentLoadResult> {

        return MessageRepository().loadFirstPageMessages(
                channelId,
                stackFromEnd,
                parentId,
                isFilterByParentId,
                isDeleted,
                includingTags,
                excludingTags,
                limit)
    }
}
