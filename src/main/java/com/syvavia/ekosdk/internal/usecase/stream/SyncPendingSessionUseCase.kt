/*
 * Retries upload of stream sessions still in PENDING state. After a random wait it reads the
 * pending sessions once and hands them to SendStreamSessionUseCase, waiting for the network.
 */
package com.syvavia.ekosdk.internal.usecase.stream

import com.syvavia.ekosdk.internal.repository.stream.StreamSessionRepository
import com.syvavia.ekosdk.stream.StreamSessionSyncState
import com.syvavia.ekosdk.stream.entity.EkoStreamSessionEntity
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

internal class SyncPendingSessionUseCase {

    // Random delay of 5 to 30 seconds
    private fun jitter(): Single<Long> {
        // (5..30) is inclusive, so the wait is one of 26 whole-second values.
        return Single.timer(
            (5..30).random().toLong(),
            TimeUnit.SECONDS,
            Schedulers.io()
        )
    }


    private fun queryPendingSyncSession(): Single<List<EkoStreamSessionEntity>> {
        return StreamSessionRepository().getStreamSessionCollection(
            arrayOf(StreamSessionSyncState.PENDING)
        ).firstOrError()
    }

    private fun sendToSever(streamSessions: List<EkoStreamSessionEntity>): Completable {
        // A fresh instance per call, so its retryCount starts at zero each time.
        return SendStreamSessionUseCase().execute(streamSessions, true)
            .subscribeOn(Schedulers.io())

    }
    /**
     * Subscribes itself and returns nothing; onErrorComplete swallows any failure, including an
     * empty query or a failed send.
     */
    fun execute() {
        jitter().flatMapCompletable {
            Completable.fromAction { }
                .andThen(queryPendingSyncSession()).flatMapCompletable {
                sendToSever(it)
            }
        }.subscribeOn(Schedulers.io())
            .onErrorComplete()
            .subscribe()
    }


}
