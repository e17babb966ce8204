/*
 * Closes a poll by id through a new PollRepository, reporting only completion or failure.
 */
package com.syvavia.ekosdk.internal.usecase.post

import com.syvavia.ekosdk.internal.repository.poll.PollRepository
import io.reactivex.Completable

class PollCloseUseCase {

    fun execute(pollId: String): Completable = PollRepository().closePoll(pollId)

}
