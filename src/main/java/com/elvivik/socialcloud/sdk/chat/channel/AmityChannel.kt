/*
 * Holds one channel's fields as read-only values; Type turns the channel type string into an enum.
 */
package com.elvivik.socialcloud.sdk.chat.channel

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.core.file.AmityImage
import com.google.gson.JsonObject
import org.joda.time.DateTime

/**
 * A chat channel as the app sees it, mapped from the stored channel entity.
 */
data class AmityChannel(
    val channelId: String,
    val displayName: String,
    val metadata: JsonObject?,
    val messageCount: Int,
    val isRateLimited: Boolean,
    val isMuted: Boolean,
    val lastActivity: DateTime?,
    val memberCount: Int,
    val tags: AmityTags,
    val unreadCount: Int,
    val type: Type,
    val avatar: AmityImage?,
    val isDeleted: Boolean,
    val hasMentioned: Boolean,
    val createdAt: DateTime?,
    val updatedAt: DateTime?
) {

    /**
     * apiKey is the string each constant is matched against.
     */
    enum class Type(val apiKey: String) {
        STANDARD("standard"),
        PRIVATE("private"),
        BROADCAST("broadcast"),
        CONVERSATION("conversation"),
        LIVE("live"),
        COMMUNITY("community");

        companion object {
            /**
             * An unknown or null string falls back to STANDARD: enumOf("live") gives LIVE, while
             * enumOf("x") gives STANDARD.
             */
            fun enumOf(value: String?): Type = values().find { it.apiKey == value } ?: STANDARD
        }
    }
}
