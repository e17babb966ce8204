package com.elvivik.socialcloud.sdk.core.permission

/**
 * The role names of a user or member.
 */
class AmityRoles : ArrayList<String> {
    constructor() : super()
    constructor(roles: Collection<String>) : super(roles)
}
