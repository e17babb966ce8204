/*
 * Data source for one event's push notification subscriptions. It delivers the event's
 * notification list through a callback, enables or disables one or several ids with separate
 * success and error callbacks, and returns stored push notification ids, which may be null.
 */
package common.views.eventactions.interfaces

import common.helpers.SuccessCallback
import common.models.PushNotificationsForEventDto

interface PushNotificationsRepository {

    fun loadNotifications(eventId: String, callback: (ArrayList<PushNotificationsForEventDto>) -> Unit)

    fun disablePush(eventId: String, id: Int, onSuccess: SuccessCallback<Unit>, onError: SuccessCallback<Unit>)

    fun enablePush(eventId: String, id: Int, onSuccess: SuccessCallback<Unit>, onError: SuccessCallback<Unit>)

    fun enableMultiplePush(eventId: String, ids: ArrayList<Int>, onSuccess: SuccessCallback<Unit>, onError: SuccessCallback<Unit>)

    fun disableMultiplePush(eventId: String, ids: ArrayList<Int>, onSuccess: SuccessCallback<Unit>, onError: SuccessCallback<Unit>)

    fun getPushNotificationIds(): List<String>?
}
