/*
 * Maps each community notification event to its string value. enumOf does the reverse lookup, so
 * "post.created" gives POST_CREATED, while null or an unmatched string such as "x" gives
 * UNKNOWN_EVENT.
 */
package com.elvivik.socialcloud.sdk.social.community

enum class AmityCommunityNotificationEventName(val value: String) {

    POST_CREATED("post.created"),

    POST_REACTED("post.reacted"),

    COMMENT_CREATED("comment.created"),

    COMMENT_REPLIED("comment.replied"),

    COMMENT_REACTED("comment.reacted"),

    UNKNOWN_EVENT("unknown");

    companion object {
        fun enumOf(value: String?): AmityCommunityNotificationEventName {
            return AmityCommunityNotificationEventName.values().find { it.value == value } ?: UNKNOWN_EVENT
        }
    }
}
