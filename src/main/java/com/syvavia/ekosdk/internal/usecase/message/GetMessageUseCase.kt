/*
 * Streams one message by ID from a new message repository, emitting whatever the repository's
 * Flowable emits.
 */
package com.syvavia.ekosdk.internal.usecase.message

import com.elvivik.socialcloud.sdk.chat.message.AmityMessage
import com.syvavia.ekosdk.internal.repository.message.MessageRepository

import io.reactivex.Flowable

class GetMessageUseCase {

    fun execute(messageId: String): Flowable<AmityMessage> {
        return MessageRepository().getMessage(messageId)
    }
}
