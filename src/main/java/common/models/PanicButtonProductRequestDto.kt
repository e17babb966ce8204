/*
 * Wraps a single integer product value in an immutable data object.
 */
package common.models

data class PanicButtonProductRequestDto(val product: Int)
