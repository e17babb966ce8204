/*
 * Converter that fills a PostEntity with related local records through
 * PostRepositoryHelper.attachDataToEkoPost.
 */
package com.syvavia.ekosdk.internal.repository.post.helper

import com.syvavia.core.utils.EkoConverter
import com.syvavia.ekosdk.internal.PostEntity

class AttachDataToPostHelper : EkoConverter<PostEntity>() {
    override fun apply(input: PostEntity): PostEntity {
        return PostRepositoryHelper().attachDataToEkoPost(input)
    }
}
