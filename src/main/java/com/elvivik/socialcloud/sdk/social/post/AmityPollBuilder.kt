/*
 * Creates a poll. The Builder holds a question plus answers, an answer type and a close delay,
 * build() copies them into an AmityPollBuilder, and create() sends them through PollCreateUseCase,
 * which returns a Single of a String. Nothing is sent until create() is called.
 */
package com.elvivik.socialcloud.sdk.social.post

import com.elvivik.socialcloud.sdk.social.feed.AmityPoll
import com.elvivik.socialcloud.sdk.social.feed.AmityPollAnswer
import com.syvavia.ekosdk.internal.usecase.post.PollCreateUseCase

import io.reactivex.Single

import org.joda.time.Minutes

class AmityPollBuilder private constructor(
    private val question: String,
    private val answers: List<AmityPollAnswer.Data>,
    private val answerType: AmityPoll.AnswerType,
    private val closedIn: Long,
) {

    fun create(): Single<String> {
        // The answer type is sent as its apiKey, not as the enum itself, and each call starts a
        // new use case.
        return PollCreateUseCase().execute(question, answers, answerType.apiKey, closedIn)
    }

    class Builder constructor(
        private val question: String,
    ) {


        /**
         * Empty unless answers() is called; build() does not check it.
         */
        private var answers: List<AmityPollAnswer.Data> = emptyList()
        private var answerType: AmityPoll.AnswerType = AmityPoll.AnswerType.SINGLE
        /**
         * Defaults to 60 minutes in milliseconds: 60 × 60,000 = 3,600,000.
         */
        private var closedIn: Long = Minutes.minutes(60).toStandardDuration().millis

        fun answerType(answerType: AmityPoll.AnswerType): Builder = apply {
            this.answerType = answerType
        }

        fun answers(answers: List<AmityPollAnswer.Data>): Builder {
            this.answers = answers
            return this
        }

        fun build(): AmityPollBuilder {
            return AmityPollBuilder(
                question = question,
                answers = answers,
                answerType = answerType,
                closedIn = closedIn
            )
        }

        /**
         * Set the time. Poll will then be closed automatically in specified time
         * @param closedIn duration in millisecond to close poll
         */
        fun closedIn(closedIn: Long): Builder {
            this.closedIn = closedIn
            return this
        }
    }
}
