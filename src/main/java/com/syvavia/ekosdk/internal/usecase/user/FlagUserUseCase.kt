package com.syvavia.ekosdk.internal.usecase.user

import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.UserQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.UserFlagRequest
import com.syvavia.ekosdk.internal.report.AmityFlagType
import io.reactivex.Completable

/**
 * Flags userId; the reply's user (with its flag state) is stored. The server call takes
 * no reason, so flagTypes are not sent.
 */
class FlagUserUseCase {

    fun execute(userId: String, vararg flagTypes: AmityFlagType): Completable {
        return EkoSocket.call(Call.create(UserFlagRequest(userId), UserQueryConverter()))
            .ignoreElement()
    }
}
