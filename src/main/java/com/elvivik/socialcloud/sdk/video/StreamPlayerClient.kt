/*
 * Holds one process-wide StreamFunctionInterface for playback. setup syncs pending sessions
 * immediately, so passing null throws NullPointerException, as does calling getFunction before
 * setup.
 */
package com.elvivik.socialcloud.sdk.video

import com.elvivik.socialcloud.sdk.streamapi.StreamFunctionInterface

class StreamPlayerClient {
    companion object {
        private var streamFunction: StreamFunctionInterface? = null

        fun setup(function: StreamFunctionInterface?) {
            streamFunction = function
            streamFunction!!.syncPendingSession()
        }

        fun getFunction(): StreamFunctionInterface {
            return streamFunction!!
        }
    }
}
