/*
 * Holds the user message, developer message and numeric code for one failure; each field may be
 * null.
 */
package com.syvavia.core.utils.validation

data class EkoErrorData(
    val userMessage: String? = null,
    val devMessage: String? = null,
    val errorCode: Int? = null
)
