/*
 * Emits whether the current user's global permission set contains the given permission,
 * re-evaluated on each emission of that set; no community or channel grants are consulted.
 */
package com.syvavia.ekosdk.internal.usecase.permission

import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.core.permission.AmityPermission
import com.syvavia.ekosdk.permission.PermissionRepository
import io.reactivex.Flowable

class GlobalPermissionValidatorUseCase {
    fun execute(permission: AmityPermission): Flowable<Boolean> {
        return PermissionRepository().getGlobalPermission(AmityCoreClient.getUserId()).map { it.contains(permission) }
    }
}
