/*
 * Builds a query over one user's followers. Builder takes the user id and keeps a status filter
 * that starts at ALL and is replaced by each status() call. build() fixes both values into the
 * query. query() then passes them to a new UserRepository and returns its paged stream of follow
 * relationships.
 */
package com.elvivik.socialcloud.sdk.core.user

import androidx.paging.PagingData
import com.syvavia.ekosdk.internal.repository.user.UserRepository
import io.reactivex.Flowable

/**
 * The followers of one user, filtered by follow status (ALL unless set).
 */
class AmityUserFollowersQuery private constructor(
  private val userId: String,
  private val filter: AmityFollowStatusFilter
) {
  class Builder(private val userId: String) {
    private var filter: AmityFollowStatusFilter = AmityFollowStatusFilter.ALL

    fun status(filter: AmityFollowStatusFilter) = apply {
      this.filter = filter
    }

    fun build() = AmityUserFollowersQuery(userId, filter)
  }

  fun query(): Flowable<PagingData<AmityFollowRelationship>> {
    return UserRepository().getFollowersPagingData(userId, filter)
  }
}
