/*
 * Events a limits view sends its listeners: a limit being selected, cleared, toggled, updated or
 * removed, a range change, and error messages.
 */
package common.views.limits.interfaces

interface LimitsCallbacks {
    fun onLimitCleared(limitType: Int)

    fun onLimitSelected(limitType: Int)

    fun onLimitRangeChanged(min: Int, max: Int)

    fun onLimitToggled(limitType: Int, checked: Boolean)

    fun onLimitUpdated(limitType: Int)

    fun onLimitRemoved(limitType: Int)

    fun onErrorMessage(message: String)
}
