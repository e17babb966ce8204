/*
 * Asks StreamRepository to fetch one stream by id; the Completable carries only completion or
 * failure.
 */
package com.syvavia.ekosdk.internal.usecase.stream

import com.syvavia.ekosdk.internal.repository.stream.StreamRepository
import io.reactivex.Completable

internal class FetchStreamUseCase {

    fun execute(streamId: String): Completable {
        return StreamRepository().fetchStream(streamId)
    }
}
