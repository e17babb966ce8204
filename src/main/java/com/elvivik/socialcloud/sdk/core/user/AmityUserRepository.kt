/*
 * Serves as the entry point for user operations. It returns query builders, relationship and
 * flagging helpers, and Flowables of single users, creating a new helper or use case on every
 * call.
 */
package com.elvivik.socialcloud.sdk.core.user

import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.core.flag.AmityUserFlagger
import com.syvavia.ekosdk.internal.usecase.user.GetSingleUserUseCase

import io.reactivex.Flowable

class AmityUserRepository {

  fun getUsers(): AmityAllUsersQuery.Builder {
    return AmityAllUsersQuery.Builder()
  }

  fun relationship(): AmityUserRelationships {
    return AmityUserRelationships()
  }

  fun report(userId: String): AmityUserFlagger {
    return AmityUserFlagger(userId)
  }

  /**
   * The id is read from AmityCoreClient at call time, so the stream follows whichever user id the
   * client holds then.
   */
  fun getCurrentUser(): Flowable<AmityUser> {
    return getUser(AmityCoreClient.getUserId())
  }

  fun getUser(userId: String): Flowable<AmityUser> {
    return GetSingleUserUseCase().execute(userId)
  }

  /**
   * The keyword is preset here. The caller may still change the sort and must call build() and
   * then query().
   */
  fun searchUserByDisplayName(keyword: String): AmityUserSearchByDisplayName.Builder {
    return AmityUserSearchByDisplayName.Builder()
      .keyword(keyword)
  }
}
