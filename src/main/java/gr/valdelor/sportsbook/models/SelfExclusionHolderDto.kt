/*
 * Wraps the nullable self-exclusion state read from casex.
 */
package gr.valdelor.sportsbook.models

data class SelfExclusionHolderDto(private val casex : SelfExclusionStateDto?) {

    val selfExclusionState get() = casex
}
