/*
 * Wraps an optional name and flag, reading null as an empty name or false.
 */
package common.views.virtuals

class NamedFlag(private val rawName: String? = null, private val rawFlag: Boolean? = null) {

    val name: String
        get() = rawName.orEmpty()

    val isFlag: Boolean
        get() = rawFlag ?: false
}
