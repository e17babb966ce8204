/*
 * Flags and unflags one message, the one whose id is fixed at construction. Each call passes that
 * id and the chosen flag types to a new flag or unflag use case and returns the Completable it
 * gives.
 */
package com.syvavia.ekosdk.message.flag

import com.syvavia.ekosdk.internal.report.AmityFlagType
import com.syvavia.ekosdk.internal.report.AmityFlagger
import com.syvavia.ekosdk.internal.usecase.message.FlagMessageUseCase
import com.syvavia.ekosdk.internal.usecase.message.UnFlagMessageUseCase
import io.reactivex.Completable

class AmityMessageFlagger internal constructor(private val messageId: String) : AmityFlagger() {
    /**
     * The no-argument forms of flag and unflag both use SPAM as the single flag type.
     */
    fun flag(): Completable {
        return flag(AmityFlagType.SPAM)
    }

    override fun flag(vararg flagTypes: AmityFlagType): Completable {
        return FlagMessageUseCase().execute(messageId, *flagTypes)
    }

    fun unflag(): Completable {
        return unflag(AmityFlagType.SPAM)
    }

    override fun unflag(vararg flagTypes: AmityFlagType): Completable {
        return UnFlagMessageUseCase().execute(messageId, *flagTypes)
    }
}
