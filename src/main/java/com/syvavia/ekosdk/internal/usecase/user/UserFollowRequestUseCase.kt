package com.syvavia.ekosdk.internal.usecase.user

import com.elvivik.socialcloud.sdk.core.user.AmityFollowStatus
import com.syvavia.ekosdk.internal.repository.user.UserRepository
import io.reactivex.Single

/**
 * The current user follows userId; the result is the status the server gives the new follow.
 */
class UserFollowRequestUseCase {

    fun execute(userId: String): Single<AmityFollowStatus> {
        return UserRepository().requestFollow(userId)
    }
}
