/*
 * Converter that fills a comment entity with its sender, latest replies and own reactions through
 * CommentRepositoryHelper.
 */
package com.syvavia.ekosdk.internal.repository.comment.helper

import com.syvavia.core.utils.EkoConverter
import com.syvavia.ekosdk.internal.entity.CommentEntity

class AttachSenderToCommentHelper: EkoConverter<CommentEntity>() {
    override fun apply(input: CommentEntity): CommentEntity {
        return CommentRepositoryHelper().attachDataToEkoComment(input)
    }
}
