/*
 * Applies a duration and/or end time to a stored stream session. It reads the current session
 * once, sets only the non-null values and saves it through the repository, on the io scheduler.
 */
package com.syvavia.ekosdk.internal.usecase.stream

import com.syvavia.ekosdk.internal.repository.stream.StreamSessionRepository
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime

internal class UpdateStreamSessionUseCase {

    private fun updateSession(
        sessionId: String,
        duration: Long?,
        endedAt: DateTime?
    ): Completable {
       // If getById emits nothing before completing, firstOrError fails the Completable and
       // nothing is saved.
       return StreamSessionRepository().getById(sessionId).firstOrError().map {
            // With duration null and endedAt set, only endTime changes; the saved watchSeconds
            // stays as read.
            duration?.let { duration ->
                it.watchSeconds = duration
            }
            endedAt?.let { endDate ->
                it.endTime = endDate
            }
            // ignoreElement drops this call's result, so the Completable signals only completion
            // or failure.
            StreamSessionRepository().updateStreamSession(it)
       }.ignoreElement()

    }


    fun execute (
        sessionId: String,
        duration: Long?,
        endedAt: DateTime?,
    ): Completable {
        return updateSession(sessionId, duration, endedAt)
            .subscribeOn(Schedulers.io())
    }
}
