/*
 * Holds a poll as the app sees it. AnswerType and Status map the server's string keys onto enums
 * through fromApiKey.
 */
package com.elvivik.socialcloud.sdk.social.feed

import org.joda.time.DateTime

/**
 * A poll of a post: its question, answers, answer type and status.
 */
data class AmityPoll(
    val pollId: String,
    val userId: String,
    val question: String,
    val answers: List<AmityPollAnswer>,
    val answerType: AnswerType,
    val status: Status,
    val closedAt: DateTime?,
    val isDeleted: Boolean,
    val isVoted: Boolean,
    val createdAt: DateTime?,
    val updatedAt: DateTime?
) {

    enum class AnswerType(val apiKey: String) {
        SINGLE("single"),
        MULTIPLE("multiple"),
        UNKNOWN("unknown");

        companion object {
            /**
             * A null or unknown key, such as "ranked", falls back to UNKNOWN instead of throwing.
             * Matching is exact and case-sensitive.
             */
            fun fromApiKey(apiKey: String?): AnswerType = values().find { it.apiKey == apiKey } ?: UNKNOWN
        }
    }

    enum class Status(val apiKey: String) {
        OPEN("open"),
        CLOSED("closed"),
        UNKNOWN("unknown");

        companion object {
            /**
             * Same exact-match rule: unknown keys give UNKNOWN.
             */
            fun fromApiKey(apiKey: String?): Status = values().find { it.apiKey == apiKey } ?: UNKNOWN
        }
    }
}
