/*
 * Holds chat feature flags as one record whose id defaults to a fixed constant, not a generated
 * one.
 */
package com.syvavia.ekosdk.internal

import com.syvavia.ekosdk.EkoObject

class ChatSettingsEntity : EkoObject() {

  var settingId: String = CHAT_SETTINGS_ID

  var enabled: Boolean = false
  var isAllowMentionedChannelEnabled: Boolean = false

  override fun getId(): String = settingId

  companion object {
    const val CHAT_SETTINGS_ID = "CHAT_SETTINGS_ID"
  }
}
