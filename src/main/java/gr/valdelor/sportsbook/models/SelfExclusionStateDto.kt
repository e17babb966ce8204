/*
 * Self-exclusion state whose missing end date reads as an empty string and period as 0.
 */
package gr.valdelor.sportsbook.models

data class SelfExclusionStateDto(private val end: String? = null,
                                 private val periodId: Int?= null) {

    val endDate get() = end ?: ""

    val period get() = periodId?: 0

}
