/*
 * Removes a flag from a comment by validating the arguments and then sending a
 * CommentUnFlagRequest over EkoSocket, reporting only completion or an error.
 */
package com.syvavia.ekosdk.internal.usecase.comment

import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.CommentSingleConverter
import com.syvavia.ekosdk.internal.api.socket.request.CommentUnFlagRequest
import com.syvavia.ekosdk.internal.report.AmityFlagType
import com.syvavia.ekosdk.internal.util.EkoPreconditions
import io.reactivex.Completable

class UnFlagCommentUseCase {

    fun execute(commentId: String, vararg flagTypes: AmityFlagType): Completable {
        // These checks run when execute is called, before any Completable exists. Anything they
        // throw reaches the caller directly, not through the Rx stream.
        EkoPreconditions.checkValidId(commentId, "commentId")
        EkoPreconditions.checkValidParameter(flagTypes, "flagTypes")

        // ignoreElement drops the comment that CommentSingleConverter produces, keeping only
        // success or failure.
        return EkoSocket.call(Call.create(CommentUnFlagRequest(commentId), CommentSingleConverter())).ignoreElement()
    }
}
