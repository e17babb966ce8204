/*
 * Keeps the limit state and a LiveData notification list that views observe. Subclasses fill the
 * list through buildNotifications, and reset empties it.
 */
package common.views.limits.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import gr.valdelor.sportsbook.models.NotificationViewDto

open class LimitsViewModelBase {
    var limitReached: Boolean = false
    var actionPending: Boolean = false
    var limitType: Int = -1
    val notificationsLiveData: MutableLiveData<List<NotificationViewDto>> by lazy { MutableLiveData<List<NotificationViewDto>>() }
    val notifications: LiveData<List<NotificationViewDto>>
        get() = notificationsLiveData

    /**
     * Must be set before any code reads it, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var mainMessage: String

    lateinit var actionMessage: String

    var myAccountPath: String = ""

    fun clearNotifications() {
        // Sets an empty list rather than null, so observers still get a value. Setting value must
        // happen on the main thread.
        notificationsLiveData.value = listOf()
    }

    open fun buildNotifications(type: Int, mainText: String, actionText: String, additionalData: Int): List<NotificationViewDto> {
        val map = NotificationViewDto(mainText, actionText, type, true, additionalData)
        return mutableListOf(map)
    }

    fun reset() {
        limitReached = false
        actionPending = false
        clearNotifications()
    }
}
