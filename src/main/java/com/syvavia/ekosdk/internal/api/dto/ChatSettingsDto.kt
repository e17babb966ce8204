/*
 * Holds chat settings: an enabled flag, off by default, and optional mention settings.
 */
package com.syvavia.ekosdk.internal.api.dto

internal class ChatSettingsDto(
    val enabled: Boolean = false,
    val mention: EkoMentionSettingsDto? = null

) : EkoObjectDto()
