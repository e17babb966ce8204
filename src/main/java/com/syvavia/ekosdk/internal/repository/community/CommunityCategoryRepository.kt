/*
 * Exposes community categories as a paged RxJava stream. A database paging factory is mapped to
 * the public model and paired with a boundary callback. The callback is configured with the same
 * sort option and deleted filter, the default page size and a loading subject.
 */
package com.syvavia.ekosdk.internal.repository.community

import androidx.paging.PagedList

import com.elvivik.socialcloud.sdk.social.community.AmityCommunityCategory
import com.elvivik.socialcloud.sdk.social.community.AmityCommunityCategorySortOption
import com.syvavia.ekosdk.EkoObjectRepository
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.boundarycallback.EkoCommunityCategoryBoundaryCallback
import com.syvavia.ekosdk.internal.repository.community.helper.CommunityCategoryRepositoryHelper

import io.reactivex.Flowable
import io.reactivex.subjects.PublishSubject
import com.syvavia.ekosdk.internal.data.dao.getAll

class CommunityCategoryRepository : EkoObjectRepository() {

    fun getAllCategories(
        sortOption: AmityCommunityCategorySortOption,
        isDeleted: Boolean?
    ): Flowable<PagedList<AmityCommunityCategory>> {
        // The same sortOption and isDeleted values go to both this query and the boundary
        // callback, so that local ordering and filtering match the callback's configuration.
        val request = UserDatabase.get().communityCategoryDao().getAll(sortOption, isDeleted)
            .map(CommunityCategoryRepositoryHelper.factoryMapper)

        val loadingSubject = PublishSubject.create<Boolean>()
        val boundaryCallback = EkoCommunityCategoryBoundaryCallback(
            sortOption,
            isDeleted,
            getDefaultPageSize(),
            loadingSubject
        )
        // The callback serves twice: as a mapping stage on the factory and as the boundary
        // callback of the built collection.
        return request.map(boundaryCallback).createRxCollectionWithBoundaryCallback(boundaryCallback)
    }

    private fun getDefaultPageSize() = DEFAULT_PAGE_SIZE
}
