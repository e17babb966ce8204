/*
 * Single-method callback that hands a selected item's position to its implementer.
 */
package casino.adapters

interface ItemSelectionListener {
    fun onItemSelected(position: Int)
}
