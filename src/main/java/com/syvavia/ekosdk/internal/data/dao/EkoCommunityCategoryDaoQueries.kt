package com.syvavia.ekosdk.internal.data.dao

import androidx.paging.DataSource
import com.elvivik.socialcloud.sdk.social.community.AmityCommunityCategorySortOption
import com.syvavia.ekosdk.community.category.CommunityCategoryEntity

/**
 * The stored categories in the order the sort option names (by name, oldest first or newest
 * first), only those with the given deletion state when isDeleted is not null.
 */
fun EkoCommunityCategoryDao.getAll(
    sortOption: AmityCommunityCategorySortOption,
    isDeleted: Boolean?
): DataSource.Factory<Int, CommunityCategoryEntity> {
    return getAllImpl(
        sortOption == AmityCommunityCategorySortOption.NAME,
        sortOption == AmityCommunityCategorySortOption.FIRST_CREATED,
        isDeleted
    )
}
