/*
 * Holds a user's overall notification switch and per-module settings. Both are read only through
 * the getter methods.
 */
package com.elvivik.socialcloud.sdk.core.user

data class AmityUserNotificationSettings constructor(
  private val isEnabled: Boolean,
  private val modules: List<AmityUserNotificationModule>
) {
  fun isEnabled(): Boolean {
    return isEnabled
  }

  fun getModules(): List<AmityUserNotificationModule> {
    return modules
  }
}
