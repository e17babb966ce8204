package com.elvivik.socialcloud.sdk.social.comment

/**
 * Entry point to the comments: getComments() starts a comment query, which is then narrowed to a
 * post or a content.
 */
class AmityCommentRepository internal constructor() {

    fun getComments(): AmityCommentQueryTypeSelector {
        return AmityCommentQueryTypeSelector()
    }
}
