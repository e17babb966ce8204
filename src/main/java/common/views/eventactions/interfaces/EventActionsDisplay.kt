/*
 * Callbacks that a push notifications view sends to its registered listeners: subscription state,
 * messages, errors, selected ids and dismissal.
 */
package common.views.eventactions.interfaces

interface EventActionsDisplay {

    fun setSubscribed(subscribed: Boolean)

    fun showMessage(message: String)

    fun showError(message: String)

    fun setSelectedIds(subscribedGroups: ArrayList<Int>, refreshViewRecursively: Boolean)

    fun onDismiss()
}
