/*
 * Adds push, stats and favorite toggles and a data-changed signal to PushNotificationsView. The
 * nested extended display adds refreshData.
 */
package common.views.eventactions.interfaces

interface EventActionsView : PushNotificationsView {

    fun setPushEnabled(visible: Boolean)

    fun setStatsVisible(visible: Boolean)

    fun setFavoriteEnabled(enable: Boolean)

    fun notifyDataChanged()

    interface EventActionsExtendedView : EventActionsDisplay {
        fun refreshData()
    }
}
