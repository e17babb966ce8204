/*
 * Maps each notification module to its string value. enumOf converts a string back to a constant.
 */
package com.elvivik.socialcloud.sdk.core.user

enum class AmityUserNotificationModuleName(val value: String) {
  CHAT("chat"),
  SOCIAL("social"),
  VIDEO_STREAMING("video-streaming"),
  UNKNOWN_MODULE("unknown");

  companion object {
    fun enumOf(value: String?): AmityUserNotificationModuleName {
      // The match is exact and case-sensitive. Null or unmatched input, such as "Chat", yields
      // UNKNOWN_MODULE instead of throwing.
      return values().find { it.value == value } ?: UNKNOWN_MODULE
    }
  }
}
