/*
 * Builds a paged query of all users, passing no display name filter and the chosen sort,
 * DISPLAYNAME by default.
 */
package com.elvivik.socialcloud.sdk.core.user

import androidx.paging.PagedList
import com.syvavia.ekosdk.internal.usecase.user.GetUserPagedListUseCase
import io.reactivex.Flowable

/**
 * All users, with no keyword, in the chosen order (DISPLAYNAME unless set).
 */
class AmityAllUsersQuery private constructor(private val sortOption: AmityUserSortOption) {

  class Builder {
    private var sortOption: AmityUserSortOption = AmityUserSortOption.DISPLAYNAME

    fun sortBy(sortOption: AmityUserSortOption) = apply {
      this.sortOption = sortOption
    }

    fun build() = AmityAllUsersQuery(sortOption)
  }

  fun query(): Flowable<PagedList<AmityUser>> {
    // A null displayName is how this query asks for users without a keyword.
    return GetUserPagedListUseCase().execute(displayName = null, sortBy = sortOption)
  }
}
