/*
 * Unflags a post over a socket call after validating its inputs, exposing only completion or
 * failure.
 */
package com.syvavia.ekosdk.internal.usecase.post

import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.PostSingleConverter
import com.syvavia.ekosdk.internal.api.socket.request.PostUnflagRequest
import com.syvavia.ekosdk.internal.report.AmityFlagType
import com.syvavia.ekosdk.internal.util.EkoPreconditions
import io.reactivex.Completable

class UnFlagPostUseCase {

    fun execute(postId: String, vararg flagTypes: AmityFlagType): Completable {
        // Both checks run synchronously inside execute, before the Completable exists, so they act
        // at call time rather than at subscription.
        EkoPreconditions.checkValidId(postId, "postId")
        EkoPreconditions.checkValidParameter(flagTypes, "flagTypes")
        val request = PostUnflagRequest(
            postId = postId
        )

        return EkoSocket.call(Call.create(request, PostSingleConverter())).ignoreElement()
    }
}
