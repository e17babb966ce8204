/*
 * Emits whether the current user holds a permission in one community, true when the community set
 * or the global set contains it.
 */
package com.syvavia.ekosdk.internal.usecase.permission

import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.core.permission.AmityPermission
import com.syvavia.ekosdk.permission.PermissionRepository
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

class CommunityPermissionValidatorUseCase {
    fun execute(permission: AmityPermission, communityId: String): Flowable<Boolean> {
        // No value comes out until both repository streams have emitted; after that, each change
        // in either set recomputes the result.
        return Flowable.combineLatest(PermissionRepository().getCommunityPermission(communityId, AmityCoreClient.getUserId()),
            PermissionRepository().getGlobalPermission(AmityCoreClient.getUserId()), BiFunction { t1, t2 -> t1.contains(permission) || t2.contains(permission) })
    }
}
