/*
 * Immutable match combo selection; every field is nullable and defaults to null.
 */
package gr.valdelor.sportsbook.models

data class MatchComboSelectionDto(
    val price: Float? = null,
    val name: String? = null,
    val hash: String? = null,
    val id: String? = null
)
