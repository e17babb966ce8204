/*
 * Maps reference type text to enum values; null or unknown text gives MESSAGE.
 */
package com.elvivik.socialcloud.sdk.core.reaction

enum class ReactionReferenceType(val value: String) {
    MESSAGE("message"),
    POST("post"),
    COMMENT("comment");

    companion object {
        fun enumOf(value: String?): ReactionReferenceType = values().find { it.value == value } ?: MESSAGE
    }
}
