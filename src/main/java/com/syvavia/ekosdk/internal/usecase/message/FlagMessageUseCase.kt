/*
 * Flags one message by ID by delegating to a new message repository and returns that repository's
 * Completable.
 */
package com.syvavia.ekosdk.internal.usecase.message

import com.syvavia.ekosdk.internal.report.AmityFlagType
import com.syvavia.ekosdk.internal.repository.message.MessageRepository

import io.reactivex.Completable

class FlagMessageUseCase {

    fun execute(messageId: String, vararg flagTypes: AmityFlagType): Completable {
        return MessageRepository().flagMessage(messageId)
    }
}
