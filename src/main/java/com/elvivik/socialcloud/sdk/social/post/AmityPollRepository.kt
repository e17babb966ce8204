/*
 * Gives poll operations by poll id. Close, delete, get and vote each create a fresh use case and
 * return its Rx stream. createPoll only returns a Builder, so the poll is created later by
 * build().create().
 */
package com.elvivik.socialcloud.sdk.social.post

import com.elvivik.socialcloud.sdk.social.feed.AmityPoll
import com.syvavia.ekosdk.internal.usecase.post.PollCloseUseCase
import com.syvavia.ekosdk.internal.usecase.post.PollDeleteUseCase
import com.syvavia.ekosdk.internal.usecase.post.PollGetUseCase
import com.syvavia.ekosdk.internal.usecase.post.PollVoteUseCase

import io.reactivex.Completable
import io.reactivex.Flowable

class AmityPollRepository {

    fun closePoll(pollId: String): Completable {
        return PollCloseUseCase().execute(pollId)
    }

    fun createPoll(question: String): AmityPollBuilder.Builder {
        return AmityPollBuilder.Builder(question)
    }

    fun deletePoll(pollId: String): Completable {
        return PollDeleteUseCase().execute(pollId)
    }

    fun getPoll(pollId: String): Flowable<AmityPoll> {
        return PollGetUseCase().execute(pollId)
    }

    /**
     * answerIds is passed on as given; it is not checked for emptiness or duplicates here.
     */
    fun vote(pollId: String, answerIds: List<String>): Completable {
        return PollVoteUseCase().execute(pollId, answerIds)
    }
}
