/*
 * Callbacks reporting that an item moved, was removed or changed.
 */
package common.adapters

internal interface ItemChangeListener {
    fun onItemMoved(fromPosition: Int, toPosition: Int)

    fun onItemRemoved(position: Int)

    fun onItemChanged(position: Int)
}
