/*
 * Maps membership text to enum values; null or unknown text gives NONE.
 */
package com.elvivik.socialcloud.sdk.core.user

enum class AmityMembershipType(val apiKey: String) {
    NONE("none"),
    MEMBER("member"),
    BANNED("banned");

    companion object {
        fun enumOf(value: String?): AmityMembershipType = values().find { it.apiKey == value } ?: NONE
    }
}
