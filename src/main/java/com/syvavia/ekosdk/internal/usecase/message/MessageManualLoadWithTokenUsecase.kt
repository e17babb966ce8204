/*
 * Loads a further page of a manual message query, passing a page token where the first-page load
 * passes a size limit. All other filters go to the message repository in the same order as in the
 * first-page use case.
 */
package com.syvavia.ekosdk.internal.usecase.message

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.syvavia.ekosdk.internal.repository.comment.CommentLoadResult
import com.syvavia.ekosdk.internal.repository.message.MessageRepository

import io.reactivex.Single

class MessageManualLoadWithTokenUsecase {
    fun execute(channelId: String,
                stackFromEnd: Boolean,
                parentId: String?,
                isFilterByParentId: Boolean,
                isDeleted: Boolean?,
                includingTags: AmityTags,
                excludingTags: AmityTags,
                token: String
    ): Single<CommentLoadResult> {

        return MessageRepository().loadMessages(
                channelId,
                stackFromEnd,
                parentId,
                isFilterByParentId,
                isDeleted,
                includingTags,
                excludingTags,
                token)
    }
}
