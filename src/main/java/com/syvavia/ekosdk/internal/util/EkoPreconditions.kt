package com.syvavia.ekosdk.internal.util

/**
 * Argument checks of the SDK entry points: a bad argument throws IllegalArgumentException naming
 * the parameter.
 */
object EkoPreconditions {

    @JvmStatic
    fun checkValidId(id: String?, name: String): String {
        require(!id.isNullOrBlank()) { "$name must not be null or blank" }
        return id
    }

    @JvmStatic
    fun checkValidParameter(value: Any?, name: String) {
        requireNotNull(value) { "$name must not be null" }
        when (value) {
            is CharSequence -> require(value.isNotBlank()) { "$name must not be blank" }
            is Collection<*> -> require(value.isNotEmpty()) { "$name must not be empty" }
            is Array<*> -> require(value.isNotEmpty()) { "$name must not be empty" }
        }
    }
}
