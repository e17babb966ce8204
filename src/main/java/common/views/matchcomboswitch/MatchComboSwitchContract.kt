package common.views.matchcomboswitch

import common.views.common.ListenerRegistry

/**
 * Listeners registered through this registry receive toggles made by the user, not those made
 * through setChecked.
 */
interface MatchComboSwitchContract :
    ListenerRegistry<MatchComboSwitchContract.CheckedListener, Void?> {
    fun setThumbImage(resId: Int)

    fun setTrackBackground(resId: Int)

    fun setContainerBackground(resId: Int)

    //for setting outside the view to update the checked state
    fun setChecked(toggled: Boolean)

    //notified when the switch is toggled by the user
    interface CheckedListener {
        fun onCheckedChanged(toggled: Boolean)
    }
}
