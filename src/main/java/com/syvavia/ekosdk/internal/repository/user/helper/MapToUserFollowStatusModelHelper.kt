/*
 * Adapts UserRepositoryHelper's attachDataAndMapToExternal to an androidx Function from
 * EkoUserFollowStatusEntity to AmityFollowRelationship, creating a new helper for each mapped
 * element.
 */
package com.syvavia.ekosdk.internal.repository.user.helper

import androidx.arch.core.util.Function
import com.elvivik.socialcloud.sdk.core.user.AmityFollowRelationship
import com.syvavia.ekosdk.internal.data.model.EkoUserFollowStatusEntity

class MapToUserFollowStatusModelHelper : Function<EkoUserFollowStatusEntity, AmityFollowRelationship> {
    override fun apply(input: EkoUserFollowStatusEntity): AmityFollowRelationship {
        return UserRepositoryHelper().attachDataAndMapToExternal(input)
    }
}
