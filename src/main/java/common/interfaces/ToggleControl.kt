/*
 * Contract for a control with separate selected and expanded states.
 */
package common.interfaces

interface ToggleControl {
    fun setSelected(selected: Boolean)
    fun clearSelection()
    fun isSelected(): Boolean
    fun isExpanded(): Boolean
    fun collapse()
}
