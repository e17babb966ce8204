/*
 * Contract for flagging or unflagging with one or more reasons, each returning a Completable.
 */
package com.syvavia.ekosdk.internal.report

import io.reactivex.Completable

abstract class AmityFlagger {
    internal abstract fun flag(vararg flagTypes: AmityFlagType) : Completable
    internal abstract fun unflag(vararg flagTypes: AmityFlagType) : Completable
}
