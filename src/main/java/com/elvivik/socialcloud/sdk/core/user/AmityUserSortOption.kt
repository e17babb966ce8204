/*
 * Links each user sort option to its API key, the column it sorts on, and the SQL order string.
 * For example, "lastCreated" resolves to LAST_CREATED, which sorts user.createdAt in DESC order.
 */
package com.elvivik.socialcloud.sdk.core.user

import com.elvivik.socialcloud.sdk.social.community.AmityQuerySortingOrder
import com.google.common.base.Objects

import timber.log.Timber

enum class AmityUserSortOption(
  val apiKey: String,
  val sortingColumn: String,
  val sortingOrder: String
) {
  DISPLAYNAME("displayName", "user.displayName", AmityQuerySortingOrder.ASC.sqlOrder),
  FIRST_CREATED("firstCreated", "user.createdAt", AmityQuerySortingOrder.ASC.sqlOrder),
  LAST_CREATED("lastCreated", "user.createdAt", AmityQuerySortingOrder.DESC.sqlOrder);

  companion object {
    fun fromApiKey(apiKey: String?): AmityUserSortOption {
      for (option in values()) {
        // Objects.equal compares with null-safety, so a null key falls through the loop like any
        // unknown key. Such a key is logged at debug level with a stack trace, and the method
        // returns DISPLAYNAME instead of failing.
        if (Objects.equal(apiKey, option.apiKey)) {
          return option
        }
      }
      Timber.d(Exception(), "unknown api key : %s of user sort option", apiKey)
      return DISPLAYNAME
    }
  }
}
