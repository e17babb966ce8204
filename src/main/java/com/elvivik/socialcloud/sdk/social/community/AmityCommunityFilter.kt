package com.elvivik.socialcloud.sdk.social.community

/**
 * Which communities a community query lists, by the current user's membership; apiKey is what
 * the query request carries.
 */
enum class AmityCommunityFilter(val apiKey: String) {
    ALL("all"),
    MEMBER("member"),
    NOT_MEMBER("notMember")
}
