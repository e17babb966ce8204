/*
 * Six nullable Boolean flags, paired 80 and 100 for time, loss and deposit, each defaulting to
 * null.
 */
package gr.valdelor.sportsbook.models

data class LimitFlagsDto(
        val time80: Boolean? = null,
        val time100: Boolean? = null,
        val loss80: Boolean? = null,
        val loss100: Boolean? = null,
        val deposit80: Boolean? = null,
        val deposit100: Boolean? = null
)
