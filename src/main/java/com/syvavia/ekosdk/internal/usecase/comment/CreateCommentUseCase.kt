/*
 * Creates a comment by forwarding every argument unchanged to a new CommentRepository and
 * returning its Single of the created AmityComment. parentId, commentId, data, metadata and
 * mentionees may all be null and are passed on without checks here.
 */
package com.syvavia.ekosdk.internal.usecase.comment

import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneeTarget
import com.elvivik.socialcloud.sdk.social.comment.AmityComment
import com.syvavia.ekosdk.internal.repository.comment.CommentRepository
import com.google.gson.JsonObject
import io.reactivex.Single

internal class CreateCommentUseCase {

    fun execute(referenceType: String,
               referenceId: String,
               parentId: String?,
               commentId: String?,
               data: JsonObject?,
               metadata: JsonObject?,
               mentionees: List<AmityMentioneeTarget>?): Single<AmityComment> {
        return CommentRepository().createComment(referenceType, referenceId, parentId, commentId, data,metadata, mentionees)
    }

}
