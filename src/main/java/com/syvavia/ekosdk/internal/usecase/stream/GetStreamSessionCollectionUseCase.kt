/*
 * Returns the repository's whole stream session collection as a Flowable, unchanged, passing no
 * sync-state filter.
 */
package com.syvavia.ekosdk.internal.usecase.stream

import com.syvavia.ekosdk.internal.repository.stream.StreamSessionRepository
import com.syvavia.ekosdk.stream.entity.EkoStreamSessionEntity
import io.reactivex.Flowable

internal class GetStreamSessionCollectionUseCase {

    fun execute(
    ): Flowable<List<EkoStreamSessionEntity>> {
        return StreamSessionRepository().getStreamSessionCollection()
    }
}
