/*
 * Logs each recorder callback through Timber and returns: pause, resume, start and finish at debug
 * level, argument and I/O failures at error level, so nothing in the broadcast reacts to them.
 */
package com.elvivik.socialcloud.sdk.video.listener

import net.ossrs.yasea.SrsRecordHandler
import timber.log.Timber
import java.io.IOException

/**
 * The broadcaster's recording listener: the events only go to the log.
 */
internal class DefaultRecordHandlerListener : SrsRecordHandler.SrsRecordListener {

    override fun onRecordPause() {
        Timber.d("broadcast recording paused")
    }

    override fun onRecordResume() {
        Timber.d("broadcast recording resumed")
    }

    /**
     * A null msg is printed as "null" by the %s format.
     */
    override fun onRecordStarted(msg: String?) {
        Timber.d("broadcast recording started: %s", msg)
    }

    override fun onRecordFinished(msg: String?) {
        Timber.d("broadcast recording finished: %s", msg)
    }

    override fun onRecordIllegalArgumentException(e: IllegalArgumentException) {
        Timber.e(e)
    }

    override fun onRecordIOException(e: IOException) {
        Timber.e(e)
    }
}
