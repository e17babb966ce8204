/*
 * Gives the current user's follower and following query builders, and forwards follow info,
 * accepts, declines, unfollows and follower removals to a new UserRepository on each call.
 */
package com.elvivik.socialcloud.sdk.core.user

import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.syvavia.ekosdk.internal.repository.user.UserRepository
import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * The current user's follow relations: the id is read from AmityCoreClient at call time.
 */
class AmityMyUserRelationship {

  /**
   * The user id is read when this is called, so a builder keeps the id of whoever was logged in
   * then, even after a later user change.
   */
  fun getFollowers(): AmityUserFollowersQuery.Builder {
    return AmityUserFollowersQuery.Builder(AmityCoreClient.getUserId())
  }

  fun getFollowings(): AmityUserFollowingsQuery.Builder {
    return AmityUserFollowingsQuery.Builder(AmityCoreClient.getUserId())
  }

  fun getFollowInfo(): Flowable<AmityMyFollowInfo> {
    return UserRepository().getMyFollowInfo()
  }

  fun accept(userId: String): Completable {
    return UserRepository().acceptFollow(userId)
  }

  fun decline(userId: String): Completable {
    return UserRepository().declineFollow(userId)
  }

  fun unfollow(userId: String): Completable {
    return UserRepository().unfollow(userId)
  }

  fun removeFollower(userId: String): Completable {
    return UserRepository().removeFollower(userId)
  }
}
