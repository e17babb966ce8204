/*
 * Closed set of four stateless result states for exhaustive when checks.
 */
package common.helpers

sealed class Outcome {
    class Empty : Outcome()
    class Error : Outcome()
    class Success : Outcome()
    class Loading : Outcome()
}
