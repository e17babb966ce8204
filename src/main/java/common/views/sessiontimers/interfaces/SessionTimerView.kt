/*
 * Declares what a session timer display offers its presenter: remaining time, a logout countdown,
 * session texts, timer visibility and hiding.
 */
package common.views.sessiontimers.interfaces

import common.views.common.ListenerRegistry

interface SessionTimerView : ListenerRegistry<Void?, Void?> {
    fun showRemainingTime(remainingTimeInMillis: Long)
    fun setTimerVisible(isVisible: Boolean)
    fun showLogoutCountdown(remainingTimeInMillis: Long)
    fun showSessionInfo(loginText: String, logoutText: String, isSpecialIcon: Boolean)
    fun hide()
}
