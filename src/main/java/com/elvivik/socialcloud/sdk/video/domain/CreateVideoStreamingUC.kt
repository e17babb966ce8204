/*
 * Creates a broadcast stream through a StreamBroadcasterRepository made anew on each call and
 * returns its Single of stream id and broadcasting URL; the thumbnail file id may be left out.
 */
package com.elvivik.socialcloud.sdk.video.domain

import com.elvivik.socialcloud.sdk.video.StreamBroadcasterRepository
import com.elvivik.socialcloud.sdk.video.model.AmityBroadcastResolution
import com.elvivik.socialcloud.sdk.video.model.AmityBroadcasterData

import io.reactivex.Single

class CreateVideoStreamingUC {

    fun execute(title: String, description: String, resolution: AmityBroadcastResolution, thumbnailFileId: String? = null) : Single<AmityBroadcasterData> {
        return StreamBroadcasterRepository().createVideoStreaming(title, description, resolution, thumbnailFileId)
    }
}
