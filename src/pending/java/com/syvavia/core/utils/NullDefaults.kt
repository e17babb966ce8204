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
 * A null falls back to the time of this call, so two calls can differ.
 */
fun DateTime?.dateTimeOrNow(): DateTime = this ?: DateTime.now()

fun Boolean?.booleanOrFalse() = this ?: false

/**
 * Empty maps to null; any other string comes back as is.
 */
fun nonEmptyOrNull(value: String) = if (value.isNotEmpty()) value else null

fun String?.stringOrEmpty() = this ?: ""
