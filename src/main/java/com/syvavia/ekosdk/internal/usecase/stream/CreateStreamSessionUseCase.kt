/*
 * Saves a new stream session through StreamSessionRepository and returns its generated id. execute
 * runs the insert on the io scheduler and emits the id only after the repository call has
 * returned.
 */
package com.syvavia.ekosdk.internal.usecase.stream

import com.syvavia.ekosdk.internal.repository.stream.StreamSessionRepository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.amity.types.ObjectId
import org.joda.time.DateTime

internal class CreateStreamSessionUseCase {

    private fun insertSession(
        sessionId: String,
        streamId: String,
        title: String,
        startedAt: DateTime,
        videoResolution: String
    ) {
        StreamSessionRepository().createStreamSession(
            sessionId,
            streamId,
            title,
            startedAt,
            videoResolution
        )
    }

    fun execute(
        streamId: String,
        title: String,
        startedAt: DateTime,
        resolution: String
    ): Single<String> {
        // The id is made when execute is called, not on subscription, so subscribing twice inserts
        // twice with the same id.
        val sessionId = ObjectId().toHexString()
        return Completable.fromAction {
            insertSession(sessionId, streamId, title, startedAt, resolution)
        }.andThen(Single.just(sessionId))
            .subscribeOn(Schedulers.io())
    }
}
