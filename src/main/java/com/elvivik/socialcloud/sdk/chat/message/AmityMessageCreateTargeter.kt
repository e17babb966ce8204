/*
 * Starts the creation chain: Builder holds a channel id, empty until set, and an optional parent
 * id, and with() hands both to a type selector.
 */
package com.elvivik.socialcloud.sdk.chat.message

class AmityMessageCreateTargeter {

  class Builder {

    private var channelId: String = ""
    private var parentId: String? = null

    internal fun channelId(channelId: String): Builder {
      this.channelId = channelId
      return this
    }

    fun parentId(parentId: String?): Builder {
      this.parentId = parentId
      return this
    }

    fun with(): AmityMessageCreateTypeSelector {
      return AmityMessageCreateTypeSelector(channelId, parentId)
    }
  }

}
