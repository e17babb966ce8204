package com.elvivik.socialcloud.sdk.core.permission

/**
 * The permission names granted to a user or member.
 */
class AmityPermissions : ArrayList<String> {
    constructor() : super()
    constructor(permissions: Collection<String>) : super(permissions)
}
