/*
 * Comment sort orders by creation time; getApiKey() returns each option's key.
 */
package com.elvivik.socialcloud.sdk.social.comment

enum class AmityCommentSortOption(private val apiKey: String) {
    FIRST_CREATED("firstCreated"),
    LAST_CREATED("lastCreated");

    fun getApiKey(): String = apiKey
}
