/*
 * Maps follow status text to enum values; null or unknown text gives NONE.
 */
package com.elvivik.socialcloud.sdk.core.user

enum class AmityFollowStatus(val apiKey: String) {
    ACCEPTED("accepted"),
    PENDING("pending"),
    NONE("none"),
    BLOCKED("blocked");

    companion object {
        fun enumOf(value: String?): AmityFollowStatus = values().find { it.apiKey == value } ?: NONE
    }
}
