/*
 * Wraps UserRepositoryHelper's attachDataAndMapToExternal as an androidx Function from UserEntity
 * to AmityUser, with a new helper per element.
 */
package com.syvavia.ekosdk.internal.repository.user.helper

import androidx.arch.core.util.Function
import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.syvavia.ekosdk.UserEntity

class MapToUserModelHelper : Function<UserEntity, AmityUser> {
    override fun apply(input: UserEntity): AmityUser {
        return UserRepositoryHelper().attachDataAndMapToExternal(input)
    }
}
