package com.elvivik.socialcloud.sdk.social.community

/**
 * Order of a community category list; apiKey is the value the server's sortBy takes.
 */
enum class AmityCommunityCategorySortOption(val apiKey: String) {
    NAME("name"),
    FIRST_CREATED("firstCreated"),
    LAST_CREATED("lastCreated")
}
