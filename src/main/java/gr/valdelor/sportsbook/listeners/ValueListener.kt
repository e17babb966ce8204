/*
 * Callback contract that turns one integer into another through resolveValue.
 */
package gr.valdelor.sportsbook.listeners

interface ValueListener {
    fun resolveValue(value: Int) : Int
}
