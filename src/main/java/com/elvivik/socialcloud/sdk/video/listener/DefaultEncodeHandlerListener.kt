package com.elvivik.socialcloud.sdk.video.listener

import net.ossrs.yasea.SrsEncodeHandler
import timber.log.Timber

/**
 * The broadcaster's encoder listener: the events only go to the log.
 */
internal class DefaultEncodeHandlerListener : SrsEncodeHandler.SrsEncodeListener {

    override fun onNetworkWeak() {
        Timber.d("broadcast network weak")
    }

    override fun onNetworkResume() {
        Timber.d("broadcast network resumed")
    }

    override fun onEncodeIllegalArgumentException(e: IllegalArgumentException) {
        Timber.e(e)
    }
}
