/*
 * Sends the chosen answer ids for a poll to PollRepository and reports only completion.
 */
package com.syvavia.ekosdk.internal.usecase.post

import com.syvavia.ekosdk.internal.repository.poll.PollRepository
import io.reactivex.Completable

class PollVoteUseCase {

    fun execute(pollId: String, answerIds: List<String>): Completable =
        PollRepository().vote(pollId, answerIds)

}
