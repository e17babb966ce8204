/*
 * Fetches partial data for one stream by id through a StreamBroadcasterRepository made anew on
 * each call.
 */
package com.elvivik.socialcloud.sdk.video.domain

import com.elvivik.socialcloud.sdk.streamapi.PartialStreamData
import com.elvivik.socialcloud.sdk.video.StreamBroadcasterRepository

import io.reactivex.Single

class GetVideoStreamingUC {

    fun execute(streamId: String) : Single<PartialStreamData> {
        return StreamBroadcasterRepository().getVideoStreaming(streamId)
    }
}
