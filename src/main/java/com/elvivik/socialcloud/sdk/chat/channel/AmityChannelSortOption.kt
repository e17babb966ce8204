/*
 * Orders for channel lists; apiKey is the value sent with the query.
 */
package com.elvivik.socialcloud.sdk.chat.channel

enum class AmityChannelSortOption(val apiKey: String) {
    LAST_ACTIVITY("lastActivity"),
    DISPLAY_NAME("displayName"),
    FIRST_CREATED("firstCreated"),
    LAST_CREATED("lastCreated")
}
