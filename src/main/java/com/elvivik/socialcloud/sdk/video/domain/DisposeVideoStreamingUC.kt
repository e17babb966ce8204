/*
 * Disposes a stream by id through a fresh StreamBroadcasterRepository and returns its Completable
 * unchanged.
 */
package com.elvivik.socialcloud.sdk.video.domain

import com.elvivik.socialcloud.sdk.video.StreamBroadcasterRepository

import io.reactivex.Completable

class DisposeVideoStreamingUC {

    fun execute(streamId: String) : Completable {
        return StreamBroadcasterRepository().disposeVideoStreaming(streamId)
    }
}
