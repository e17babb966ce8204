package com.syvavia.ekosdk.internal.usecase.user

import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.syvavia.ekosdk.internal.repository.user.UserRepository
import io.reactivex.Flowable

/**
 * The stored user userId (refreshed from the server) as a stream.
 */
class GetSingleUserUseCase {

    fun execute(userId: String): Flowable<AmityUser> {
        return UserRepository().getUser(userId)
    }
}
