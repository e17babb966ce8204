package com.elvivik.socialcloud.sdk.core.events.post

/**
 * Which events of a post a subscription receives; the suffix is appended to the post's topic.
 */
enum class AmityPostEvents(val topicSuffix: String) {
    POST(""),
    COMMENT("/comment/+"),
    POST_AND_ITS_COMMENTS("/#")
}
