/*
 * Builds a UserUpdateRequest from userId and every field of the UserUpdateOption, sends it through
 * EkoSocket with a UserQueryConverter, and then ignores the reply value. The result is read back
 * from the local user table and mapped to an AmityUser. A failed socket call ends the Single with
 * that error before the database is read.
 */
package com.syvavia.ekosdk.internal.usecase.user

import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.UserQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.UserUpdateRequest
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.mapper.EkoUserMapper
import com.syvavia.ekosdk.internal.repository.user.UserUpdateOption
import io.reactivex.Single

/**
 * Sends the user's new profile fields (v3/user.update); the reply's user is stored and the stored
 * user is returned.
 */
class UpdateUserUseCase {

    fun execute(userId: String, option: UserUpdateOption): Single<AmityUser> {
        return EkoSocket.call(
            Call.create(
                UserUpdateRequest(
                    userId = userId,
                    displayName = option.displayName,
                    roles = option.roles,
                    metadata = option.metadata,
                    avatarFileId = option.avatarFileId,
                    avatarCustomUrl = option.avatarCustomUrl,
                    description = option.description
                ),
                UserQueryConverter()
            )
        ).flatMap {
            // firstOrError takes only the first row the DAO emits; if that stream completes with
            // no row, the Single fails with NoSuchElementException.
            UserDatabase.get().userDao().getById(userId).firstOrError()
        }.map { EkoUserMapper().map(it) }
    }
}
