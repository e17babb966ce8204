/*
 * Lists the community sort choices. Each one pairs an API key with a column and a SQL order taken
 * from AmityQuerySortingOrder. fromApiKey matches the key exactly. A null or unknown key is logged
 * at debug level with an exception and falls back to LAST_CREATED.
 */
package com.elvivik.socialcloud.sdk.social.community

import timber.log.Timber

enum class AmityCommunitySortOption(
        val apiKey: String,
        val sortingColumn: String,
        val sortingOrder: String
) {
    DISPLAY_NAME("displayName", "community.displayName", AmityQuerySortingOrder.ASC.getSqlOrder()),

    FIRST_CREATED("firstCreated", "community.createdAt", AmityQuerySortingOrder.ASC.getSqlOrder()),

    LAST_CREATED("lastCreated", "community.createdAt", AmityQuerySortingOrder.DESC.getSqlOrder());

    companion object {
        fun fromApiKey(apiKey: String?): AmityCommunitySortOption {
            AmityCommunitySortOption.values().forEach {
                if (apiKey == it.apiKey) return it
            }
            Timber.d(Exception(), "unknown api key : %s of user sort option", apiKey)
            return LAST_CREATED
        }
    }
}
