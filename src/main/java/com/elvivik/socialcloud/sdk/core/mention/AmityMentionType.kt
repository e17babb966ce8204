/*
 * Maps mention type keys to enum values; an unknown or null key gives USER.
 */
package com.elvivik.socialcloud.sdk.core.mention

enum class AmityMentionType(val apiKey: String) {
    USER("user"),
    CHANNEL("channel");

    companion object {
        fun enumOf(value: String?): AmityMentionType = values().find { it.apiKey == value } ?: USER
    }
}
