/*
 * Pairs each comment kind with its string value; enumOf returns POST for any unmatched string.
 */
package com.syvavia.ekosdk.comment

enum class CommentType(val value: String) {
    POST("post"),
    CONTENT("content");

    companion object {
        fun enumOf(value: String): CommentType {
            return values().firstOrNull { it.value == value } ?: POST
        }
    }
}
