package com.elvivik.socialcloud.sdk.social.feed

import com.syvavia.ekosdk.internal.report.AmityFlagType
import com.syvavia.ekosdk.internal.report.AmityFlagger
import com.syvavia.ekosdk.internal.usecase.post.FlagPostUseCase
import com.syvavia.ekosdk.internal.usecase.post.UnFlagPostUseCase

import io.reactivex.Completable

/**
 * Public API of Amity post flagger class.
 */
class AmityPostFlagger internal constructor(private val postId: String) : AmityFlagger() {

    /**
     * Flag the post.
     * @return a completable of the flag process.
     */
    fun flag(): Completable {
        // The public no-argument flag always reports SPAM. Other flag types go only through the
        // internal vararg overload.
        return flag(AmityFlagType.SPAM)
    }

    internal override fun flag(vararg flagTypes: AmityFlagType): Completable {
        return FlagPostUseCase().execute(postId, *flagTypes)
    }

    /**
     * Unflag the post.
     * @return a completable of the unflag process.
     */
    fun unflag(): Completable {
        // This mirrors flag() and clears only the SPAM flag.
        return unflag(AmityFlagType.SPAM)
    }

    internal override fun unflag(vararg flagTypes: AmityFlagType): Completable {
        return UnFlagPostUseCase().execute(postId, *flagTypes)
    }
}
