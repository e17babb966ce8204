/*
 * Converts a stored user entity into the public AmityUser by copying fields in constructor order.
 * The avatar is read through getAvatar, and the description is passed through
 * NullDefaults.stringOrEmpty. EkoMessageMapper uses this mapper for a message's sender.
 */
package com.syvavia.ekosdk.internal.mapper

import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.syvavia.core.utils.NullDefaults
import com.syvavia.ekosdk.UserEntity

class EkoUserMapper {
    private fun mapper(entity: UserEntity): AmityUser {
        return AmityUser(
            entity.userId,
            entity.displayName,
            entity.roles,
            entity.flagCount,
            entity.metadata,
            entity.getAvatar(),
            entity.avatarCustomUrl,
            NullDefaults.stringOrEmpty(entity.description),
            entity.createdAt,
            entity.updatedAt,
            entity.isGlobalBan,
            entity.path
        )
    }

    fun map(entity: UserEntity): AmityUser {
        return mapper(entity)
    }
}
