package com.elvivik.socialcloud.sdk.video.model

/**
 * Each state is a field-free class and is built anew each time, so compare states with 'is', not
 * equality.
 */
sealed class AmityStreamBroadcasterState {

    /**
     * Broadcast has not started yet.
     */
    class IDLE : AmityStreamBroadcasterState()

    /**
     * Connecting to the server.
     */
    class CONNECTING : AmityStreamBroadcasterState()

    /**
     * Connected to the server and streaming over the rtmp protocol.
     */
    class CONNECTED : AmityStreamBroadcasterState()

    /**
     * Has caught an error and disconnected from the server.
     */
    class DISCONNECTED : AmityStreamBroadcasterState()
}
