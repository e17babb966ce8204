/*
 * Extension functions that swap a null for a fixed default, plus an object that exposes the same
 * defaults as plain calls.
 */
package com.syvavia.core.utils

import com.elvivik.socialcloud.sdk.core.permission.AmityPermissions
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.google.gson.JsonObject
import org.joda.time.DateTime

fun Int?.intOrZero() = this ?: 0

fun AmityPermissions?.permissionsOrDefault() = this ?: AmityPermissions()

fun AmityRoles?.rolesOrDefault() = this ?: AmityRoles()

fun JsonObject?.jsonOrEmpty() = this ?: JsonObject()

/**
 * Reads the clock on every call, so two null inputs converted at different moments get different
 * times.
 */
fun DateTime?.dateTimeOrNow(): DateTime = this ?: DateTime.now()

fun Boolean?.booleanOrFalse() = this ?: false

/**
 * Works the other way from the rest: an empty string becomes null, and any other string is
 * returned as is.
 */
fun String.nonEmptyOrNull() = if (isNotEmpty()) this else null

fun String?.stringOrEmpty() = this ?: ""
/**
 * Returns exactly what stringOrEmpty returns: null becomes "".
 */
fun String?.stringOrDefault() = this ?: ""

/**
 * The same defaults called as NullDefaults.x(value), as the mappers call them.
 */
object NullDefaults {
    /**
     * Each member forwards to the extension of the same name, so both call styles give the same
     * result.
     */
    fun intOrZero(value: Int?) = value.intOrZero()
    fun permissionsOrDefault(value: AmityPermissions?) = value.permissionsOrDefault()
    fun rolesOrDefault(value: AmityRoles?) = value.rolesOrDefault()
    fun jsonOrEmpty(value: JsonObject?) = value.jsonOrEmpty()
    fun dateTimeOrNow(value: DateTime?) = value.dateTimeOrNow()
    fun booleanOrFalse(value: Boolean?) = value.booleanOrFalse()
    fun stringOrEmpty(value: String?) = value.stringOrEmpty()
}
