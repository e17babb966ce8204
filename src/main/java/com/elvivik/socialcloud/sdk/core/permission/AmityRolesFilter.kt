package com.elvivik.socialcloud.sdk.core.permission

/**
 * Whose actions a notification setting listens to: everyone (All), only the given roles (ONLY), or
 * everyone but the given roles (NOT).
 */
sealed class AmityRolesFilter {

    object All : AmityRolesFilter()

    class ONLY(val roles: AmityRoles) : AmityRolesFilter()

    class NOT(val roles: AmityRoles) : AmityRolesFilter()
}
