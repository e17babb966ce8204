/*
 * Handles polls. Reads come from the local user database and writes go over the socket. getPoll
 * maps each value the DAO emits for the id to the public AmityPoll model. createPoll, vote and
 * closePoll all decode the reply with PollQueryConverter. createPoll keeps only the first returned
 * poll's id, while vote and closePoll complete and drop the payload. deletePoll decodes with
 * PollDeleteConverter, which is given the poll id, and also completes without a value.
 */
package com.syvavia.ekosdk.internal.repository.poll

import com.elvivik.socialcloud.sdk.social.feed.AmityPoll
import com.elvivik.socialcloud.sdk.social.feed.AmityPollAnswer
import com.syvavia.ekosdk.EkoObjectRepository
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.PollDeleteConverter
import com.syvavia.ekosdk.internal.api.socket.call.PollQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.PollCreateRequest
import com.syvavia.ekosdk.internal.api.socket.request.PollDeleteRequest
import com.syvavia.ekosdk.internal.api.socket.request.PollUpdateRequest
import com.syvavia.ekosdk.internal.api.socket.request.PollVoteRequest
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.repository.poll.helper.PollRepositoryHelper
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

class PollRepository : EkoObjectRepository() {

    fun getPoll(pollId: String): Flowable<AmityPoll> {
        // Nothing here calls the socket, so the result reflects only what is already stored for
        // this id.
        val userDatabase = UserDatabase.get()
        return userDatabase.pollDao().getPoll(pollId)
            .map(PollRepositoryHelper()::mapToExternalModel)
    }

    fun createPoll(question: String, answers: List<AmityPollAnswer.Data>, answerType: String, closedIn: Long): Single<String> {
        // Each TEXT answer becomes an object like {"dataType": <apiKey>, "data": <text>}. Other
        // types match no branch and are skipped. So two text answers plus one other give a
        // two-element array. If no answers are text, an empty array is still sent.
        val answerList = JsonArray()
        // only text answers are sent
        answers.forEach {
            when(it) {
                is AmityPollAnswer.Data.TEXT -> {
                    val answer = JsonObject().apply {
                        addProperty("dataType", it.apiKey)
                        addProperty("data", it.data)
                    }
                    answerList.add(answer)
                }
            }
        }

        return EkoSocket.call(
            Call.create(
                PollCreateRequest(
                    question,
                    answerList,
                    answerType,
                    closedIn
                ),
                PollQueryConverter()
            )
        ).map {
            // The new id is taken from index 0. If the reply holds no polls, the index throws
            // inside map and the Single fails.
            it.polls[0].pollId
        }
    }

    /**
     * The answer ids are sent as given, with no check for duplicates or an empty list.
     */
    fun vote(pollId: String, answerIds: List<String>): Completable {
        return EkoSocket.call(
            Call.create(
                PollVoteRequest(
                    pollId,
                    answerIds
                ),
                PollQueryConverter()
            )
        )
            .ignoreElement()
    }

    fun closePoll(pollId: String): Completable {
        return EkoSocket.call(
            Call.create(
                PollUpdateRequest(
                    pollId = pollId
                ).apply {
                    // Closing is sent as an update whose status is CLOSED's apiKey. Status is set
                    // after construction, so only the id and status are filled in here.
                    status = AmityPoll.Status.CLOSED.apiKey
                },
                PollQueryConverter()
            )
        )
            .ignoreElement()
    }

    fun deletePoll(pollId: String): Completable {
        return EkoSocket.call(
            Call.create(
                PollDeleteRequest(
                    pollId
                ),
                PollDeleteConverter(pollId)
            )
        ).ignoreElement()
    }
}
