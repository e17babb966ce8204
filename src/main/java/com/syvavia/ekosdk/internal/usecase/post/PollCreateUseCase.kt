/*
 * Creates a poll from a question, answer data, an answer type and closedIn, emitting the String
 * the repository produces.
 */
package com.syvavia.ekosdk.internal.usecase.post

import com.elvivik.socialcloud.sdk.social.feed.AmityPollAnswer
import com.syvavia.ekosdk.internal.repository.poll.PollRepository
import io.reactivex.Single

class PollCreateUseCase {

    fun execute(question: String, answers: List<AmityPollAnswer.Data>,
                answerType: String, closedIn: Long): Single<String> =
        PollRepository().createPoll(question, answers, answerType, closedIn)

}
