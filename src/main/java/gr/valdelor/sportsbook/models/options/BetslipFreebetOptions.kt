/*
 * Mutable freebet holder with nullable id and name and zero-defaulted amounts.
 */
package gr.valdelor.sportsbook.models.options

class BetslipFreebetOptions {
    var id: String? = null
    var name: String? = null
    var amount: Float = 0F
    var remainingAmount: Float = 0F
}
