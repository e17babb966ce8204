/*
 * Builds a query over streams filtered by a set of statuses and passes it to StreamQueryUseCase,
 * which returns a Flowable of paged stream lists.
 */
package com.elvivik.socialcloud.sdk.video.stream

import androidx.paging.PagedList
import com.syvavia.ekosdk.internal.usecase.stream.StreamQueryUseCase
import io.reactivex.Flowable

class AmityStreamQuery(private val statuses: Array<AmityStream.Status>) {

    fun query(): Flowable<PagedList<AmityStream>> {
        return StreamQueryUseCase().execute(statuses)
    }

    class Builder {
        /**
         * Only IDLE streams are queried unless setStatus replaces this array.
         */
        private var statuses: Array<AmityStream.Status> = arrayOf(AmityStream.Status.IDLE)

        fun build(): AmityStreamQuery {
            return AmityStreamQuery(statuses)
        }

        fun setStatus(statuses: Array<AmityStream.Status>): Builder {
            this.statuses = statuses
            return this
        }
    }
}
