/*
 * Function adapter that turns a stored PostEntity into the public AmityPost model, creating a new
 * PostRepositoryHelper on each call.
 */
package com.syvavia.ekosdk.internal.repository.post.helper

import androidx.arch.core.util.Function
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.syvavia.ekosdk.internal.PostEntity

class MapToEkoPostModelHelper : Function<PostEntity, AmityPost> {
    override fun apply(input: PostEntity): AmityPost {
        return PostRepositoryHelper().mapToExternalModel(input)
    }
}
