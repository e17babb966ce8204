package com.elvivik.socialcloud.uikit.common.common

/**
 * True when the string holds at least one non-blank character.
 */
fun String?.isNotEmptyOrBlank(): Boolean = !this.isNullOrBlank()
