/*
 * Edits a comment's data, metadata and mentionees by delegating to a new CommentRepository. Each
 * nullable argument is forwarded unchanged, and the Single emits the edited AmityComment.
 */
package com.syvavia.ekosdk.internal.usecase.comment

import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneeTarget
import com.elvivik.socialcloud.sdk.social.comment.AmityComment
import com.syvavia.ekosdk.internal.repository.comment.CommentRepository
import com.google.gson.JsonObject
import io.reactivex.Single

internal class EditCommentUseCase {

    fun execute(commentId: String,
               data: JsonObject?,
               metadata: JsonObject?,
               mentionees: List<AmityMentioneeTarget>?): Single<AmityComment> {
        return CommentRepository().editComment(commentId, data, metadata, mentionees)
    }

}
