/*
 * Maps follow status filter text to enum values; null or unknown text gives ALL.
 */
package com.elvivik.socialcloud.sdk.core.user

enum class AmityFollowStatusFilter(val apiKey: String) {
    ALL("all"),
    ACCEPTED("accepted"),
    PENDING("pending");

    companion object {
        fun enumOf(value: String?): AmityFollowStatusFilter = values().find { it.apiKey == value } ?: ALL
    }
}
