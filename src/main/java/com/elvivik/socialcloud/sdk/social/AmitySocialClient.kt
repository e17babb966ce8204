package com.elvivik.socialcloud.sdk.social

import com.elvivik.socialcloud.sdk.social.comment.AmityCommentRepository

/**
 * Entry point to the social part of the SDK (posts, feeds, comments); each call hands out a new
 * repository.
 */
object AmitySocialClient {

    fun newCommentRepository(): AmityCommentRepository {
        return AmityCommentRepository()
    }
}
