/*
 * Emits whether the current user holds a permission in one channel, counting a grant at either the
 * channel level or the global level.
 */
package com.syvavia.ekosdk.internal.usecase.permission

import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.core.permission.AmityPermission
import com.syvavia.ekosdk.permission.PermissionRepository
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

class ChannelPermissionValidatorUseCase {
    fun execute(permission: AmityPermission, channelId: String): Flowable<Boolean> {
        // combineLatest emits nothing until both permission streams have emitted once, then
        // re-evaluates on each later update from either.
        return Flowable.combineLatest(PermissionRepository().getChannelPermission(channelId, AmityCoreClient.getUserId()),
            PermissionRepository().getGlobalPermission(AmityCoreClient.getUserId()), BiFunction { t1, t2 -> t1.contains(permission) || t2.contains(permission) })
    }
}
