/*
 * Three action callbacks, plus a nested listener for show, hide and visibility-change events.
 */
package com.jaltalin.common.interfaces

interface ActionCallbacks {
    fun onPrimary()
    fun onSecondary()
    fun onTertiary()

    interface Listener {
        fun onShow()
        fun onVisibilityChanged(shown: Boolean)
        fun onHide()
    }
}
