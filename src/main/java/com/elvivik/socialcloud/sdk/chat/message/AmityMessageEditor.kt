/*
 * Base class for editing an existing message: subclasses supply new data, tags, metadata and
 * mentionees, and apply() hands them with the message id to MessageUpdateUseCase.
 */
package com.elvivik.socialcloud.sdk.chat.message

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneeTarget
import com.syvavia.ekosdk.internal.usecase.message.MessageUpdateUseCase
import com.google.gson.JsonObject
import io.reactivex.Completable

abstract class AmityMessageEditor internal constructor(private val messageId: String) {

  internal abstract fun getData(): JsonObject?
  internal abstract fun getTags(): AmityTags?
  internal abstract fun getMetadata(): JsonObject?
  internal abstract fun getMentionees(): List<AmityMentioneeTarget>?

  fun apply(): Completable {
    // The getters are read when apply() is called, not when the returned Completable is
    // subscribed.
    return MessageUpdateUseCase()
        .execute(messageId, getData(), getTags(), getMetadata(), getMentionees())
  }
}
