/*
 * Deletes a poll by id through PollRepository, exposing only completion or an error.
 */
package com.syvavia.ekosdk.internal.usecase.post

import com.syvavia.ekosdk.internal.repository.poll.PollRepository
import io.reactivex.Completable

class PollDeleteUseCase {

    fun execute(pollId: String): Completable = PollRepository().deletePoll(pollId)
}
