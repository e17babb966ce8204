/*
 * Flags or unflags one user for moderation, passing its id and the chosen flag types to a new use
 * case on every call and returning that use case's Completable.
 */
package com.elvivik.socialcloud.sdk.core.flag

import com.syvavia.ekosdk.internal.report.AmityFlagType
import com.syvavia.ekosdk.internal.report.AmityFlagger
import com.syvavia.ekosdk.internal.usecase.user.FlagUserUseCase
import com.syvavia.ekosdk.internal.usecase.user.UnFlagUserUseCase
import io.reactivex.Completable

class AmityUserFlagger(
        private val userId: String
) : AmityFlagger() {
        /**
         * The no-argument forms always use HATE_SPEECH; other reasons need the vararg overloads.
         */
        fun flag(): Completable = flag(AmityFlagType.HATE_SPEECH)
        fun unflag(): Completable = unflag(AmityFlagType.HATE_SPEECH)


        override fun flag(vararg flagTypes: AmityFlagType): Completable {
                return FlagUserUseCase().execute(userId, *flagTypes)
        }

        override fun unflag(vararg flagTypes: AmityFlagType): Completable {
                return UnFlagUserUseCase().execute(userId, *flagTypes)
        }
}
