/*
 * Streams a poll by id from PollRepository as a Flowable rather than a one-shot result.
 */
package com.syvavia.ekosdk.internal.usecase.post

import com.elvivik.socialcloud.sdk.social.feed.AmityPoll
import com.syvavia.ekosdk.internal.repository.poll.PollRepository
import io.reactivex.Flowable

class PollGetUseCase {

    fun execute(pollId: String): Flowable<AmityPoll> = PollRepository().getPoll(pollId)

}
