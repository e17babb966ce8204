/*
 * Describes per-module notification settings for a user. CHAT, VIDEO_STREAMING and SOCIAL hold a
 * module's enabled flag and roles filter. Their companion factories return MODIFIER requests
 * instead of module instances. A MODIFIER names the module, carries the on or off flag, and turns
 * the optional filter into an included or excluded role set.
 */
package com.elvivik.socialcloud.sdk.core.user

import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.elvivik.socialcloud.sdk.core.permission.AmityRolesFilter

sealed class AmityUserNotificationModule(
  val isEnabled: Boolean,
  val rolesFilter: AmityRolesFilter
) {

  class MODIFIER(
    internal val moduleName: AmityUserNotificationModuleName,
    internal val isEnabled: Boolean,
    rolesFilter: AmityRolesFilter? = null
  ) {
    /**
     * Only the init block assigns these two fields. At most one of them ends up non-null.
     */
    internal var includedRoles: AmityRoles? = null
      private set
    internal var excludedRoles: AmityRoles? = null
      private set

    init {
      // ONLY fills includedRoles and NOT fills excludedRoles. Any other value, including null,
      // leaves excludedRoles null and sets includedRoles to an empty AmityRoles. For example,
      // disable() passes no filter, so it lands in the else branch.
      when (rolesFilter) {
        is AmityRolesFilter.ONLY -> this.includedRoles = rolesFilter.roles
        is AmityRolesFilter.NOT -> this.excludedRoles = rolesFilter.roles
        else -> this.includedRoles = AmityRoles()
      }
    }
  }

  class CHAT(isEnabled: Boolean, rolesFilter: AmityRolesFilter) :
    AmityUserNotificationModule(isEnabled, rolesFilter) {
    companion object {
      fun disable(): MODIFIER {
        return MODIFIER(AmityUserNotificationModuleName.CHAT, false)
      }

      /**
       * With the default null filter, the resulting MODIFIER carries an empty includedRoles, as
       * traced in the init block.
       */
      fun enable(rolesFilter: AmityRolesFilter? = null): MODIFIER {
        return MODIFIER(AmityUserNotificationModuleName.CHAT, true, rolesFilter)
      }
    }
  }

  class VIDEO_STREAMING(isEnabled: Boolean, rolesFilter: AmityRolesFilter) :
    AmityUserNotificationModule(isEnabled, rolesFilter) {
    companion object {
      fun disable(): MODIFIER {
        return MODIFIER(AmityUserNotificationModuleName.VIDEO_STREAMING, false)
      }

      fun enable(rolesFilter: AmityRolesFilter? = null): MODIFIER {
        return MODIFIER(AmityUserNotificationModuleName.VIDEO_STREAMING, true, rolesFilter)
      }
    }
  }

  class SOCIAL(isEnabled: Boolean, rolesFilter: AmityRolesFilter) :
    AmityUserNotificationModule(isEnabled, rolesFilter) {
    companion object {
      fun disable(): MODIFIER {
        return MODIFIER(AmityUserNotificationModuleName.SOCIAL, false)
      }

      fun enable(rolesFilter: AmityRolesFilter? = null): MODIFIER {
        return MODIFIER(AmityUserNotificationModuleName.SOCIAL, true, rolesFilter)
      }
    }
  }
}
