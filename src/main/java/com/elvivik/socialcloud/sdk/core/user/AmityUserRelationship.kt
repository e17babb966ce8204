/*
 * Exposes follow operations for one fixed user id. It returns builders for follower and following
 * queries, a Flowable of follow info, and a Single for a follow request. Each call creates a new
 * use case and passes the stored id, and nothing is cached between calls.
 */
package com.elvivik.socialcloud.sdk.core.user

import com.syvavia.ekosdk.internal.usecase.user.GetUserFollowInfoUseCase
import com.syvavia.ekosdk.internal.usecase.user.UserFollowRequestUseCase

import io.reactivex.Flowable
import io.reactivex.Single

class AmityUserRelationship {
  private val userId: String

  constructor(userId: String) {
    this.userId = userId
  }

  fun getFollowers(): AmityUserFollowersQuery.Builder {
    return AmityUserFollowersQuery.Builder(userId)
  }

  fun getFollowings(): AmityUserFollowingsQuery.Builder {
    return AmityUserFollowingsQuery.Builder(userId)
  }

  fun getFollowInfo(): Flowable<AmityUserFollowInfo> {
    return GetUserFollowInfoUseCase().execute(userId)
  }

  fun follow(): Single<AmityFollowStatus> {
    return UserFollowRequestUseCase().execute(userId)
  }
}
