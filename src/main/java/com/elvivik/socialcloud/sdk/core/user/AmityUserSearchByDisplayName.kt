/*
 * Searches users by display name as a paged list. The Builder collects a keyword and a sort
 * option, and build() freezes them into an instance. query() passes both to the paged-list use
 * case and returns a Flowable of PagedList.
 */
package com.elvivik.socialcloud.sdk.core.user

import androidx.paging.PagedList

import com.syvavia.ekosdk.internal.usecase.user.GetUserPagedListUseCase

import io.reactivex.Flowable

class AmityUserSearchByDisplayName private constructor(
  private val keyword: String?,
  private val sortOption: AmityUserSortOption
) {
  class Builder {
    private var keyword: String? = null
    /**
     * When sortBy() is never called, results are ordered by display name.
     */
    private var sortOption: AmityUserSortOption = AmityUserSortOption.DISPLAYNAME

    /**
     * Because this setter is internal, outside callers set the keyword only through
     * AmityUserRepository.searchUserByDisplayName. A builder made without it passes a null
     * keyword.
     */
    internal fun keyword(keyword: String) = apply {
      this.keyword = keyword
    }

    fun sortBy(sortOption: AmityUserSortOption) = apply {
      this.sortOption = sortOption
    }

    fun build() = AmityUserSearchByDisplayName(
      keyword = keyword,
      sortOption = sortOption
    )
  }

  fun query(): Flowable<PagedList<AmityUser>> {
    return GetUserPagedListUseCase().execute(
      displayName = keyword,
      sortBy = sortOption,
    )
  }
}
