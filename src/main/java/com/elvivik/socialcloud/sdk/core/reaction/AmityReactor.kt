/*
 * Sends add and remove reaction requests over the socket and, only after the server answers with
 * success, updates the current user's local reaction rows through ReactionRepository. The
 * converter turns a failed answer into an IOException, which fails the Completable and skips the
 * local write.
 */
package com.elvivik.socialcloud.sdk.core.reaction

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.ResponseConverter
import com.syvavia.ekosdk.internal.api.socket.request.ReactionAddRequest
import com.syvavia.ekosdk.internal.api.socket.request.ReactionRemoveRequest
import com.syvavia.ekosdk.internal.repository.ReactionRepository
import io.reactivex.Completable
import java.io.IOException

/**
 * Adds or removes the current user's reactions on one message, post or comment: the server is
 * asked first, and the local reaction row is written once it accepts.
 */
class AmityReactor(private val referenceType: ReactionReferenceType, private val referenceId: String) {

    fun addReaction(reactionName: String): Completable {
        val request = ReactionAddRequest(referenceType.value, referenceId, reactionName)
        // ignoreElement drops the converter's true, leaving only completion or failure for the
        // caller.
        return EkoSocket.call(Call.create(request, AcceptedConverter()))
                .doOnSuccess { ReactionRepository().addMyReaction(referenceType, referenceId, reactionName) }
                .ignoreElement()
    }

    /**
     * Mirrors addReaction: the local row is removed only once the server accepts.
     */
    fun removeReaction(reactionName: String): Completable {
        val request = ReactionRemoveRequest(referenceType.value, referenceId, reactionName)
        return EkoSocket.call(Call.create(request, AcceptedConverter()))
                .doOnSuccess { ReactionRepository().removeMyReaction(referenceType, referenceId, reactionName) }
                .ignoreElement()
    }

    /**
     * Any response that is not a success throws with the server's message; a success always yields
     * true.
     */
    private class AcceptedConverter : ResponseConverter<Boolean> {
        @Throws(IOException::class)
        override fun convert(response: SocketResponse): Boolean {
            if (!response.isSuccess()) {
                throw IOException("reaction request failed: ${response.getMessage()}")
            }
            return true
        }
    }
}
