/*
 * Carries an integer error code and its error text as one immutable value.
 */
package common.models

data class PanicButtonErrorDto(
        val ercd : Int,
        val err : String
)
