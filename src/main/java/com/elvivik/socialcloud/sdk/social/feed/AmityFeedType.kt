/*
 * Maps feed types to API strings, and enumOf falls back to PUBLISHED for unknown or null input.
 */
package com.elvivik.socialcloud.sdk.social.feed

enum class AmityFeedType(val apiKey: String) {
    PUBLISHED("published"),
    REVIEWING("reviewing"),
    DECLINED("declined");

    companion object{
        fun enumOf(value: String?): AmityFeedType {
            return values().find { it.apiKey == value } ?: PUBLISHED
        }
    }
}
