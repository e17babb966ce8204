/*
 * Creates a stream by passing title, description, resolution and optional thumbnail id to a new
 * StreamRepository and returning its Single unchanged.
 */
package com.syvavia.ekosdk.internal.usecase.stream

import com.elvivik.socialcloud.sdk.video.model.AmityBroadcastResolution
import com.elvivik.socialcloud.sdk.video.stream.AmityStream
import com.syvavia.ekosdk.internal.repository.stream.StreamRepository
import io.reactivex.Single

internal class CreateStreamUseCase {

    fun execute(
        title: String,
        description: String,
        resolution: AmityBroadcastResolution,
        thumbnailFileId: String? = null
    ): Single<AmityStream> {
        // thumbnailFileId defaults to null, so callers without a thumbnail can omit it.
        return StreamRepository().createStream(
            title = title,
            description = description,
            resolution = resolution,
            thumbnailFileId = thumbnailFileId
        )
    }
}
