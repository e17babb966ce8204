/*
 * Connects session timer data to a SessionTimerView. When a session limit or reality check is
 * enabled, it observes the remaining-time and elapsed-time LiveData under the lifecycle owner and
 * forwards each value to the view. A remaining time of -1 logs out through the session manager
 * instead of updating the view. setLifecycleOwner must run before startObserving, which
 * dereferences the owner with !!, while updateLimits skips observing when no owner is set. The
 * isLimitReached flag on the data holder gates startObserving, stopObserving and refresh.
 */
package common.views.sessiontimers.presenters

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import common.helpers.SessionManager
import common.models.SessionLimitDto
import common.views.sessiontimers.data.SessionTimerData
import common.views.sessiontimers.interfaces.SessionTimerView

class SessionTimerPresenter(private val dataHolder: SessionTimerData, val sbCasinoUserHelper: SessionManager) {

    private  var view: SessionTimerView? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private val remainingTimeObserver = Observer<Long> { this.onRemainingTimeChanged(it) }
    private val countdownObserver = Observer<Long> { this.onCountdownChanged(it) }

    private fun onCountdownChanged(remainingTimeInMillis: Long) {
        view?.showLogoutCountdown(remainingTimeInMillis)
    }

    private fun onRemainingTimeChanged(remainingTimeInMillis: Long) {
        // -1 ends the session here: logout is requested and the view gets no update for that
        // value.
        if (remainingTimeInMillis == -1L) {
            sbCasinoUserHelper.logout()
        } else{
            view?.showRemainingTime(remainingTimeInMillis) // -2L is passed on too; the view hides the timer for it
        }
    }

    fun startObserving() {
        // Nothing is observed unless updateLimits has set isLimitReached; stopObserving uses the
        // same guard, so the two stay paired.
        if(!dataHolder.isLimitReached) return
        dataHolder.remainingTime.observe(lifecycleOwner!!, remainingTimeObserver)
        dataHolder.elapsedTime.observe(lifecycleOwner!!, countdownObserver)
    }

    fun stopObserving() {
        if(!dataHolder.isLimitReached) return
        dataHolder.remainingTime.removeObserver(remainingTimeObserver)
        dataHolder.elapsedTime.removeObserver(countdownObserver)
    }

    fun reset() {
        dataHolder.reset()
    }

    fun updateLimits(sessionLimitDto: SessionLimitDto?, sessionLimitTopDto: SessionLimitDto?) {

        val isSessionLimitEnabled = sessionLimitDto?.enabled ?: false
        val isRealityCheckEnabled = sessionLimitTopDto?.enabled ?: false

        if (isSessionLimitEnabled || isRealityCheckEnabled) {

            dataHolder.isLimitReached = true
            dataHolder.setSessionLimits(sessionLimitDto, sessionLimitTopDto)
            // Without an owner the limits are only stored, and startObserving attaches the
            // observers once an owner is set.
            if (lifecycleOwner == null) return
            // LiveData ignores re-adding the same observer with the same owner, so a later
            // startObserving does not duplicate callbacks.
            dataHolder.remainingTime.observe(lifecycleOwner!!, remainingTimeObserver)
            dataHolder.elapsedTime.observe(lifecycleOwner!!, countdownObserver)

        } else {
            dataHolder.isLimitReached = false
            hideView()
        }
    }

    fun hideView() {
        view?.hide()
    }

    fun setLifecycleOwner(owner: LifecycleOwner) {
        lifecycleOwner = owner
    }

    fun setView(sessionTimerView: SessionTimerView?) {
        view = sessionTimerView
    }

    fun refresh() {
        if(!dataHolder.isLimitReached) return
        // A logout text of just ":" hides the label, time and icon before the session info is
        // shown.
        if(dataHolder.logoutText == ":") view?.setTimerVisible(false)
        view?.showSessionInfo(dataHolder.loginText, dataHolder.logoutText, dataHolder.isExpiringSoon())
    }

}
