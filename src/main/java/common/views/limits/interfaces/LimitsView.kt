/*
 * A view that takes LimitsCallbacks listeners, shows limit amounts, notification lists (permanent
 * or not) and errors, and hides its loader.
 */
package common.views.limits.interfaces

import common.views.common.ListenerRegistry
import gr.valdelor.sportsbook.models.NotificationViewDto

interface LimitsView : ListenerRegistry<LimitsCallbacks, Void> {
	fun showLimitAmount(limit: Int)
	fun hideLoader()
	fun showNotifications(notifications: List<NotificationViewDto>, isPermanent: Boolean)
	fun showError(error: String)
}
