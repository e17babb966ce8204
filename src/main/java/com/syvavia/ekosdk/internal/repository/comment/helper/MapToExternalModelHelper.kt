/*
 * Paging Function that converts a comment entity to the public AmityComment model through
 * CommentRepositoryHelper. It serves as the last stage in EkoCommentFactory.getFactory.
 */
package com.syvavia.ekosdk.internal.repository.comment.helper

import androidx.arch.core.util.Function

import com.elvivik.socialcloud.sdk.social.comment.AmityComment
import com.syvavia.ekosdk.internal.entity.CommentEntity

class MapToExternalModelHelper: Function<CommentEntity, AmityComment> {
    override fun apply(input: CommentEntity): AmityComment {
        return CommentRepositoryHelper().mapToExternalModel(input)
    }
}
