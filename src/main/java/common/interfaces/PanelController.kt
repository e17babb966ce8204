/*
 * Lets callers show, enable or disable a panel and report its dismissal.
 */
package common.interfaces

interface PanelController {
    fun setPanelVisible(visible: Boolean)
    fun setPanelEnabled(enabled: Boolean)
    fun onPanelDismissed()
}
