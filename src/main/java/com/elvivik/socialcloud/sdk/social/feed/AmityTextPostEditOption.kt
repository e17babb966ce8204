package com.elvivik.socialcloud.sdk.social.feed

import com.elvivik.socialcloud.sdk.social.AmityTextPostEditor

class AmityTextPostEditOption internal constructor(private val postId: String) {

    /**
     * Update new text to the post.
     * @param text The new text to update.
     * @return [AmityTextPostEditor.Builder].
     */
    fun text(text: String): AmityTextPostEditor.Builder {
        // The builder is bound to this postId. Only the text is set here.
        return AmityTextPostEditor.Builder(postId)
                .text(text)
    }
}
