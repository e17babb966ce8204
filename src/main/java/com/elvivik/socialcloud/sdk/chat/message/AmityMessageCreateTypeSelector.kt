/*
 * Chooses the kind of message to create. Each method returns a builder of that kind, already
 * filled with the channel id, the parent id and the required content (a uri, JSON data or text).
 * Optional settings are left to the caller before build().
 */
package com.elvivik.socialcloud.sdk.chat.message

import android.net.Uri
import com.google.gson.JsonObject

/**
 * The constructor is internal, so instances come only from inside the module, such as from
 * AmityMessageCreateTargeter.Builder.with().
 */
class AmityMessageCreateTypeSelector internal constructor(
  private val channelId: String,
  private val parentId: String?
) {

  fun audio(uri: Uri): AmityAudioMessageCreator.Builder {
    return AmityAudioMessageCreator.Builder()
        .channelId(channelId)
        .parentId(parentId)
        .uri(uri)
  }

  fun custom(data: JsonObject?): AmityCustomMessageCreator.Builder {
    return AmityCustomMessageCreator.Builder()
        .channelId(channelId)
        .parentId(parentId)
        .data(data)
  }

  fun file(uri: Uri): AmityFileMessageCreator.Builder {
    return AmityFileMessageCreator.Builder()
        .channelId(channelId)
        .parentId(parentId)
        .uri(uri)
  }

  fun image(uri: Uri): AmityImageMessageCreator.Builder {
    return AmityImageMessageCreator.Builder()
        .channelId(channelId)
        .parentId(parentId)
        .uri(uri)
  }

  fun text(text: String?): AmityTextMessageCreator.Builder {
    return AmityTextMessageCreator.Builder()
        .channelId(channelId)
        .parentId(parentId)
        .text(text)
  }
}
