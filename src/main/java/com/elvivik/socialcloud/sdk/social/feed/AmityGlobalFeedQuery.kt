package com.elvivik.socialcloud.sdk.social.feed

import androidx.paging.PagedList
import androidx.paging.PagingData
import com.syvavia.ekosdk.internal.usecase.post.GetGlobalFeedPagedListUseCase
import com.syvavia.ekosdk.internal.usecase.post.GetGlobalFeedPagingDataUseCase
import io.reactivex.Flowable

class AmityGlobalFeedQuery {

    /**
     * This method is used to get global feeds as PagingData.
     * To get global feeds call [AmitySocialClient.newPostRepository] first.
     *
     * @startcode
     * AmitySocialClient.newPostRepository()
     * .getGlobalFeed()
     * .getPagingData()
     * @endcode
     *
     * @return a PagingData object containing the [AmityPost] objects wrapped with the [Flowable] datatype.
     *
     */
    fun getPagingData(): Flowable<PagingData<AmityPost>> =
        GetGlobalFeedPagingDataUseCase().execute()

    /**
     * This method is used to get global feeds as PagningList.
     * To get global feeds call [AmitySocialClient.newPostRepository] first.
     *
     * @startcode
     * AmitySocialClient.newPostRepository()
     *      .getGlobalFeed()
     *      .query()
     * @endcode
     *
     * @return a PagedList object containing the [AmityPost] objects wrapped with the [Flowable] datatype.
     *
     */
    fun query(): Flowable<PagedList<AmityPost>> =
        GetGlobalFeedPagedListUseCase().execute()

    class Builder internal constructor() {

        fun build() = AmityGlobalFeedQuery()
    }
}
