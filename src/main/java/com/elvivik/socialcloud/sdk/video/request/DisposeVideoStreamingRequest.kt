/*
 * Socket request that disposes of one video stream, identified by its stream id.
 */
package com.elvivik.socialcloud.sdk.video.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

class DisposeVideoStreamingRequest(val streamId: String) : SocketRequest  {
    override fun method() = "v3/video-streaming.dispose"
}
