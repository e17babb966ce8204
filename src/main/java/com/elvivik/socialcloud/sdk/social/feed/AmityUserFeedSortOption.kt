package com.elvivik.socialcloud.sdk.social.feed

/**
 * Order of a feed's posts by creation time; apiKey is the value the server's sortBy takes.
 */
enum class AmityUserFeedSortOption(val apiKey: String) {
    FIRST_CREATED("firstCreated"),
    LAST_CREATED("lastCreated")
}
