/*
 * Declares the self-exclusion screen contract driven by SelfExclusionViewModel: show active state,
 * loading and errors, and report confirm, cancel and state changes.
 */
package common.views.selfexclusion.interfaces

import common.views.common.ListenerRegistry

interface SelfExclusionView : ListenerRegistry<SelfExclusionView.ActionListener, Void> {
    fun setSelfExclusionActive(isActive: Boolean)

    fun setStateListener(listener: StateListener?)

    fun setLoading(isLoading: Boolean)

    fun showError()

    interface StateListener {
        fun onStateChanged(isActive: Boolean)
    }

    interface ActionListener {
        fun onConfirm()

        fun onCancel()
    }
}
