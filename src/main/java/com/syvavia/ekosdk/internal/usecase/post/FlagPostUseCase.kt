/*
 * Flags a post through a socket call and reports only completion, discarding the post the
 * converter produces.
 */
package com.syvavia.ekosdk.internal.usecase.post

import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.PostSingleConverter
import com.syvavia.ekosdk.internal.api.socket.request.PostFlagRequest
import com.syvavia.ekosdk.internal.report.AmityFlagType
import io.reactivex.Completable

class FlagPostUseCase {

    fun execute(postId: String, vararg flagTypes: AmityFlagType): Completable {
        val request = PostFlagRequest(
            postId = postId
        )

        // ignoreElement drops the converted result, so subscribers see only completion or an
        // error.
        return EkoSocket.call(Call.create(request, PostSingleConverter())).ignoreElement()
    }
}
