package com.syvavia.ekosdk.internal.usecase.user

import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.UserQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.UserUnflagRequest
import com.syvavia.ekosdk.internal.report.AmityFlagType
import io.reactivex.Completable

/**
 * Unflags userId; the reply's user (with its flag state) is stored. The server call takes
 * no reason, so flagTypes are not sent.
 */
class UnFlagUserUseCase {

    fun execute(userId: String, vararg flagTypes: AmityFlagType): Completable {
        return EkoSocket.call(Call.create(UserUnflagRequest(userId), UserQueryConverter()))
            .ignoreElement()
    }
}
