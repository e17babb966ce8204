/*
 * Reports exclusion status, treating an absent scs flag as not excluded.
 */
package gr.valdelor.sportsbook.models

data class SelfExclusionUpdateDto(val scs: Boolean? = null) {
    val isExcluded get() = scs ?: false
}
