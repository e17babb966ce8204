package com.syvavia.ekosdk.internal.util

import com.elvivik.socialcloud.sdk.core.error.AmityError
import com.syvavia.ekosdk.internal.data.EkoDatabase
import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Error consumers shared by the SDK's Rx chains.
 */
object RxEko {

    /**
     * Logs any error of a chain.
     */
    @JvmField
    val LOG_ERROR_CONSUMER: Consumer<Throwable> = Consumer { throwable ->
        Timber.tag("RxEko").e(throwable)
    }

    /**
     * When the server says the session is no longer authorised, the stored account is made
     * inactive, so its socket is closed and the app logs in again.
     */
    @JvmField
    val CATCH_UNAUTHORIZED_ERROR_CONSUMER: Consumer<Throwable> = Consumer { throwable ->
        if (AmityError.from(throwable) == AmityError.UNAUTHORIZED_ERROR) {
            EkoDatabase.get().accountDao().deactivateAllAccounts()
        }
    }
}
