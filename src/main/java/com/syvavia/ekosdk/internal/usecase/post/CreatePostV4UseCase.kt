/*
 * Forwards a post-creation request for a target type and id to the repository and returns the
 * created post as a Single.
 */
package com.syvavia.ekosdk.internal.usecase.post

import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneeTarget
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.syvavia.ekosdk.internal.AmityPostAttachment
import com.syvavia.ekosdk.internal.repository.post.PostRepository
import com.google.gson.JsonObject
import io.reactivex.Single
import com.syvavia.ekosdk.internal.repository.post.createPostV4

class CreatePostV4UseCase {

    /**
     * dataType has a default but comes before required parameters, so callers can only omit it by
     * passing the later ones by name; the repository takes attachments before dataType, so the
     * positional order below must stay as written.
     */
    fun execute(
        targetType: String,
        targetId: String,
        data: JsonObject,
        dataType: AmityPost.DataType? = null,
        attachments: List<AmityPostAttachment>?,
        metadata: JsonObject?,
        mentionees: List<AmityMentioneeTarget>?
    ): Single<AmityPost> = PostRepository().createPostV4(
        targetType,
        targetId,
        data,
        attachments,
        dataType,
        metadata,
        mentionees
    )
}
