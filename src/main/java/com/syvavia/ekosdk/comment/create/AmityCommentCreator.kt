/*
 * Base for comment creators: subclasses supply the comment body via getData(), and send() combines
 * it with the reference, parent, id, metadata and mentionees in a new CreateCommentUseCase call.
 */
package com.syvavia.ekosdk.comment.create

import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneeTarget
import com.elvivik.socialcloud.sdk.social.comment.AmityComment
import com.syvavia.ekosdk.internal.usecase.comment.CreateCommentUseCase
import com.google.gson.JsonObject

import io.reactivex.Single

abstract class AmityCommentCreator(
    val referenceType: String,
    val referenceId: String,
    val parentId: String?,
    val commentId: String?,
    val metadata: JsonObject?,
    internal val mentionees: List<AmityMentioneeTarget>?
) {

    fun send(): Single<AmityComment> {
        return CreateCommentUseCase().execute(
            referenceType,
            referenceId,
            parentId,
            commentId,
            getData(),
            metadata,
            mentionees
        )
    }

    /**
     * Read on every send(), so each send uses the subclass's data as it is at that moment.
     */
    abstract fun getData() : JsonObject
}
