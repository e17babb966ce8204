/*
 * Uploads a batch of stream sessions and records the outcome locally. The two-argument execute can
 * wait for the network, polling once a second, then calls the one-argument execute. That loads the
 * current api key, marks the sessions syncing, sends them and marks them synced or failed.
 * retryCount lives on the instance, so it counts unavailable checks across every call to the same
 * object.
 */
package com.syvavia.ekosdk.internal.usecase.stream

import com.syvavia.ekosdk.AmityNetworkUtils
import com.syvavia.ekosdk.internal.api.EkoApi
import com.syvavia.ekosdk.internal.api.http.request.StreamSessionRequestCreator
import com.syvavia.ekosdk.internal.data.EkoDatabase
import com.syvavia.ekosdk.internal.data.model.EkoApiKey
import com.syvavia.ekosdk.internal.repository.stream.StreamSessionRepository
import com.syvavia.ekosdk.stream.entity.EkoStreamSessionEntity
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import java.util.concurrent.TimeUnit

internal class SendStreamSessionUseCase {

    /**
     * Never reset; once it reaches 60, later network-waiting calls on this instance allow at most
     * one more check.
     */
    private var retryCount = 0
    private fun getApiKey(): Maybe<EkoApiKey> {
        return EkoDatabase.get().apiKeyDao().getCurrentApiKey()
    }

    private fun sendToServer(
        apiKey: String,
        streamSessions: List<EkoStreamSessionEntity>
    ): Completable {
        // Runs while the Completable is being built, before the request is subscribed, so sessions
        // show as syncing even if the send later fails.
        StreamSessionRepository().markAsSyncing(streamSessions)
        val request = StreamSessionRequestCreator(streamSessions).create()
        return EkoApi.stream().sendStreamSession(apiKey, request)
    }

    private fun markAsSynced(streamSessions: List<EkoStreamSessionEntity>) {
        StreamSessionRepository().markAsSynced(streamSessions)
    }

    private fun markAsFailed(streamSessions: List<EkoStreamSessionEntity>) {
        StreamSessionRepository().markAsFailed(streamSessions)
    }

    // Counts every check made while the network is unavailable
    private fun shouldSend(): Boolean {
        return if (AmityNetworkUtils.isNetworkAvailable()) {
            true
        } else {
            retryCount += 1
            false
        }
    }

    fun execute(streamSessions: List<EkoStreamSessionEntity>): Completable {
        // With no current api key the Maybe is empty, so nothing is sent and doOnError
        // marks the sessions failed.
        return getApiKey().toSingle().flatMapCompletable {
             sendToServer(it.apiKey, streamSessions)
        }.doOnComplete {
            // Runs only after the server call completes; a missing key or a send error skips it.
            markAsSynced(streamSessions)
        }.doOnError {
            // The error is still passed downstream after the sessions are marked failed.
            markAsFailed(streamSessions)
        }
    }

    fun execute(streamSessions: List<EkoStreamSessionEntity>, requireNetwork: Boolean): Completable {
        return when {
            // An empty batch completes at once, with no network check and no key lookup.
            streamSessions.isEmpty() -> Completable.complete()

            requireNetwork -> {
                // Each tick first passes takeUntil, then shouldSend. When retryCount reaches 60,
                // takeUntil lets that tick through and completes. If that check also finds no
                // network, firstOrError signals NoSuchElementException and nothing is sent or
                // marked.
                Flowable.interval(1, TimeUnit.SECONDS)
                    .takeUntil {
                        retryCount >= 60
                    }.filter {
                        shouldSend()
                    }.firstOrError()
                    .flatMapCompletable {
                         execute(streamSessions)
                    }
            }

            else -> execute(streamSessions)
        }
    }
}
