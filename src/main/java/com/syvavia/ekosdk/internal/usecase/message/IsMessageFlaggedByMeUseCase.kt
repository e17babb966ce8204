/*
 * Answers synchronously whether the current user flagged a message, blocking on the repository's
 * first emission and treating a null flag as not flagged.
 */
package com.syvavia.ekosdk.internal.usecase.message

import com.syvavia.ekosdk.internal.data.model.EkoMessageFlag
import com.syvavia.ekosdk.internal.repository.message.MessageRepository

class IsMessageFlaggedByMeUseCase {

    fun execute(messageId: String): Boolean {
        val messageFlag = MessageRepository().getMessageFlag(messageId).blockingFirst() as EkoMessageFlag?
        return messageFlag?.isFlaggedByMe ?: false
    }
}
