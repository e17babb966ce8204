/*
 * Deletes one message by ID by delegating to a new message repository instance.
 */
package com.syvavia.ekosdk.internal.usecase.message

import com.syvavia.ekosdk.internal.repository.message.MessageRepository

import io.reactivex.Completable

class MessageDeleteUseCase {

    fun execute(messageId: String): Completable {
        return MessageRepository().deleteMessage(messageId)
    }

}
