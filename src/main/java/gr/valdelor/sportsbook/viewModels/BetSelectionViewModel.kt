/*
 * A bet view model that also tracks betIds2 and checks whether a bet id is in it by string
 * equality, returning false when the list is empty.
 */
package gr.valdelor.sportsbook.viewModels

class BetSelectionViewModel : BaseBetViewModel() {
    var betIds2 = arrayListOf<String>()
    fun containsBet(betId: String): Boolean {
        for (next in betIds2) if (next == betId) {
            return true
        }
        return false
    }
}
