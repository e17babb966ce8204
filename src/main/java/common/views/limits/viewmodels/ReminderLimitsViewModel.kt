/*
 * The reminder form of the limits state. applyReminderState loads a verified reminder as limit
 * type 7 with its messages, and refreshNotifications later rebuilds the list from them unless an
 * action is pending.
 */
package common.views.limits.viewmodels

import common.models.ReminderLimitVerifiedDto

class ReminderLimitsViewModel : LimitsViewModelBase() {
    fun refreshNotifications() {
        // -1 means no type is set, so nothing is shown.
        if (limitType == -1) {
            return
        }

        if (!actionPending) {
            notificationsLiveData.value = buildNotifications(limitType, mainMessage, actionMessage, 6)
        }
    }

    fun clearLimitNotifications() {
        if (limitType == -1) return
        clearNotifications()
    }

    fun setLimitTypeIfEmpty(limitType: Int) {
        // The type changes only while the current list has entries; a null or empty list leaves it
        // as it is.
        if (!notificationsLiveData.value.orEmpty().isNullOrEmpty()) {
            this.limitType = limitType
        }
    }

    fun applyReminderState(state: ReminderLimitVerifiedDto) {
        limitReached = true
        limitType = 7
        mainMessage = state.mainMessage
        actionMessage = state.more
        val notifications = buildNotifications(limitType, mainMessage, actionMessage, 6)
        myAccountPath = state.myAccountPath
        notificationsLiveData.value = notifications
    }
}
