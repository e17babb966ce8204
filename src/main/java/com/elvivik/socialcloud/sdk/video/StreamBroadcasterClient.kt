/*
 * Keeps one process-wide StreamFunctionInterface for broadcasting. getFunction throws
 * NullPointerException until setup stores a non-null function, and again after setup(null).
 */
package com.elvivik.socialcloud.sdk.video

import com.elvivik.socialcloud.sdk.streamapi.StreamFunctionInterface

class StreamBroadcasterClient {
    companion object {
        private var broadcasterFunction: StreamFunctionInterface? = null

        fun setup(function: StreamFunctionInterface?) {
            broadcasterFunction = function
        }

        fun getFunction(): StreamFunctionInterface {
            return broadcasterFunction ?: throw NullPointerException()
        }
    }
}
