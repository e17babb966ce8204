package com.syvavia.ekosdk.internal.report

import io.reactivex.Completable as b

abstract class AmityFlagger {
    /**
     * Takes any number of flag types as varargs, including none.
     */
    internal abstract fun flag(vararg flagTypes: AmityFlagType) : b
    internal abstract fun unflag(vararg flagTypes: AmityFlagType) : b
}
