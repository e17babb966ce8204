package com.syvavia.ekosdk.internal.usecase.user

import com.elvivik.socialcloud.sdk.core.user.AmityUserFollowInfo
import com.syvavia.ekosdk.internal.repository.user.UserRepository
import io.reactivex.Flowable

/**
 * The current user's follow relation to userId together with userId's follow counts.
 */
class GetUserFollowInfoUseCase {

    fun execute(userId: String): Flowable<AmityUserFollowInfo> {
        return UserRepository().getUserFollowInfo(userId)
    }
}
