package com.syvavia.ekosdk.internal.usecase.user

import androidx.paging.PagedList
import androidx.paging.RxPagedListBuilder
import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.elvivik.socialcloud.sdk.core.user.AmityUserSortOption
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.boundarycallback.UserBoundaryCallback
import com.syvavia.ekosdk.internal.repository.user.helper.MapToUserModelHelper
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 * The users whose display name contains displayName, as a paged list read from the local store;
 * the server is asked for the pages as the list reaches its end.
 */
class GetUserPagedListUseCase {

    fun execute(displayName: String?, sortBy: AmityUserSortOption): Flowable<PagedList<AmityUser>> {
        val keyword = displayName ?: ""
        val factory = UserDatabase.get().userDao()
            .getDataSource(keyword, sortBy)
            .map(MapToUserModelHelper())
        val config = PagedList.Config.Builder()
            .setPageSize(PAGE_SIZE)
            .setEnablePlaceholders(false)
            .build()
        return RxPagedListBuilder(factory, config)
            .setBoundaryCallback(UserBoundaryCallback(keyword, sortBy.apiKey, PAGE_SIZE))
            .buildFlowable(BackpressureStrategy.BUFFER)
    }

    private companion object {
        const val PAGE_SIZE = 15
    }
}
