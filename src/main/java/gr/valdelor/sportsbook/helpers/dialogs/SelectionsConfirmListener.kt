/*
 * Receives the confirmed selection ids together with a reset flag.
 */
package gr.valdelor.sportsbook.helpers.dialogs

interface SelectionsConfirmListener {
    fun onSelectionsConfirmed(selectionIds: ArrayList<Int>, reset: Boolean)
}
