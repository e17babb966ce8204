package com.elvivik.socialcloud.sdk.core.events.community

/**
 * Which events of a community a subscription receives; the suffix is appended to the community's topic.
 */
enum class AmityCommunityEvents(val topicSuffix: String) {
    COMMUNITY(""),
    POSTS("/post/+"),
    POSTS_AND_COMMENTS("/post/#")
}
