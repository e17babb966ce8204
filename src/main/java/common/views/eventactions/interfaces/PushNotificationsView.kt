/*
 * View side of an event's push notifications, which also registers EventActionsDisplay listeners.
 * It shows progress, the push toggle, stats data and notification lists, and asks for push
 * permission through a Boolean callback.
 */
package common.views.eventactions.interfaces

import common.models.PushNotificationsForEventDto
import common.views.common.ListenerRegistry

interface PushNotificationsView : ListenerRegistry<EventActionsDisplay, Void?> {

    fun setProgressVisible(isVisible: Boolean)

    fun setPushToggle(pushAllowed: Boolean)

    fun setStatsUrl(statsUrl: String?)

    fun populateData(showPushOnly: Boolean, statsUrlIsEmpty: Boolean, isStatsVisible: Boolean, statsUrl: String, sportLabel: String? = null)

    fun showNotifications(data: List<PushNotificationsForEventDto>)

    fun clearNotifications()

    fun requestPushPermission(callback: (Boolean) -> Unit)
}
